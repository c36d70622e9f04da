/*
 * Mutable holder for one queue entry: the object's oid, its numeric type and the operation to
 * apply, which R01KDAOObjectsToProcessQueueManager sets to 1 for index and 0 for unindex.
 */
package com.solmevo.r01k.searchorchestrator.indexer.queueprocessors;

public class R01KObjectToIndexVO {

	public R01KObjectToIndexVO() {
		super();
	}

    /**
     * Sets all three fields at once; the DAO readers use the no-argument constructor and the
     * setters instead.
     */
    public R01KObjectToIndexVO(String newObjOid,int newObjType,int newOperationType) {
        super();
        oid = newObjOid;
        objectType = newObjType;
        operationType = newOperationType;
    }
    
    public int objectType;

    public int getObjectType() {
        return objectType;
    }
    public void setObjectType(int theObjectType) {
        this.objectType = theObjectType;
    }

    public String oid;

    public String getOid() {
        return oid;
    }
    public void setOid(String theOid) {
        this.oid = theOid;
    }

    public int operationType;
    
	public int getOperationType() {
		return operationType;
	}
	public void setOperationType(int theOperationType) {
		this.operationType = theOperationType;
	}
    
}
