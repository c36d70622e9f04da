/*
 * Parses a filter string into up to three optional sub-filters, which pick queued objects by
 * object identity, by typology (cluster, family, type) or by storage location (server, store,
 * area, work area). Setting the string, through the constructor or setFilter, runs _parseFilter.
 * That method searches for each keyed segment with a regular expression and builds the matching
 * inner object through its setter. Every sub-filter stores a "*" or null part as null.
 * composeDebugInfo renders the raw string plus each sub-filter that is present.
 */
package com.solmevo.r01k.searchorchestrator.indexer.queueprocessors;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class R01KObjectsToIndexFilter
	implements Serializable {

	private static final long serialVersionUID = 6480959735557065292L;

	public R01KObjectsToIndexFilter() {
		
	}
	/**
	 * Goes through setFilter, so a filter built this way is parsed at once.
	 */
	public R01KObjectsToIndexFilter(String newFilter) {
		this();
		setFilter(newFilter);
	}
	
    /**
     * Appends the raw string, then the text of each non-null sub-filter, and prints null values as
     * "null". For example, "byObj:*-3" renders as the string followed by "\r\n\tobjOid:
     * null\r\n\tobjType: 3".
     */
    public String composeDebugInfo() {
        return new StringBuffer("\r\nObjectsToIndexFilter: ")
                         .append(_filter)
                         .append(this.getObjectFilter() != null ? this.getObjectFilter().composeDebugInfo() 
                        		                                                  			: "")
                         .append(this.getTypoFilter() != null ? this.getTypoFilter().composeDebugInfo() 
                        		                                                 			: "")
                         .append(this.getStorageFilter() != null ? this.getStorageFilter().composeDebugInfo() 
                        		                                                 			 : "")
                         .toString();    	
    }
    
	/**
	 * Holds the raw string exactly as given. The sub-filters below are derived from it but can
	 * also be set directly, and a direct set leaves this string unchanged.
	 */
	private String _filter;
    public String getFilter() {
        return _filter;
    }
    /**
     * Each call parses again. A sub-filter is replaced only when the new string contains its key,
     * so one built from an earlier string stays when the new string lacks that key, and null
     * leaves all of them untouched.
     */
    public void setFilter(final String theFilter) {
        this._filter = theFilter;
        _parseFilter();
    }
    
    /**
     * Non-static inner class, so every instance is tied to an enclosing filter; here one is only
     * created through setObjectFilter.
     */
    public class ObjectFilter
    	implements Serializable {
        public ObjectFilter() {		
        }
        public ObjectFilter(final String newObjOid,final String newObjType) {
            // Nested ternary: null stays null, "*" becomes null, and anything else is kept as is.
            // For example, ("*", "7") gives objOid null and objType "7".
            objOid = newObjOid != null ? newObjOid.equals("*") ? null
            													    : newObjOid
            															   : null;
            objType = newObjType != null ? newObjType.equals("*") ? null
                    													    : newObjType
                    															   : null;
        }
        
        public String composeDebugInfo() {
            return new StringBuffer()
                            .append("\r\n\tobjOid: ").append(this.objOid)
                            .append("\r\n\tobjType: ").append(this.objType)
                            .toString(); 
        }
        
        private String objOid;
        public String getObjOid() {
			return objOid;
		}
		public void setObjOid(String theObjOid) {
			this.objOid = theObjOid;
		}
		private String objType;
		public String getObjType() {
			return objType;
		}
		public void setObjType(String theObjType) {
			this.objType = theObjType;
		}
    }
    private ObjectFilter _objFilter;
    public ObjectFilter getObjectFilter() {
        return _objFilter;
    }
    /**
     * Public, so callers can set this sub-filter without a filter string; _filter is not updated
     * to match.
     */
    public void setObjectFilter(final String theObjOid,final String theObjType) {
        _objFilter = new ObjectFilter(theObjOid,theObjType);
    }
    
    
    public class TypoFilter
    	implements Serializable {
        public TypoFilter() {
        	
        }
        /**
         * Applies the same wildcard rule as ObjectFilter to each of the three typology parts.
         */
        public TypoFilter(final String newCluster,final String newFamily,final String newType) {
            typoCluster = newCluster != null ? newCluster.equals("*") ? null
            														        : newCluster
            																			 : null;
            typoFamily = newFamily != null ? newFamily.equals("*") ? null
                    														 : newFamily
                    																		: null;
            typoType = newType != null ? newType.equals("*") ? null
                    													   : newType
                    																	 : null;       
        }
        
        public String composeDebugInfo() {
            return new StringBuffer()
                            .append("\r\n\tcluster: ").append(this.typoCluster)
                            .append("\r\n\tfamily: ").append(this.typoFamily)
                            .append("\r\n\ttype: ").append(this.typoType)
                            .toString(); 
        }
        
        private String typoCluster;
        public String getTypoCluster() {
			return typoCluster;
		}
		public void setTypoCluster(String theTypoCluster) {
			this.typoCluster = theTypoCluster;
		}
		private String typoFamily;
		public String getTypoFamily() {
			return typoFamily;
		}
		public void setTypoFamily(String theTypoFamily) {
			this.typoFamily = theTypoFamily;
		}
		private String typoType;
		public String getTypoType() {
			return typoType;
		}
		public void setTypoType(String theTypoType) {
			this.typoType = theTypoType;
		}
		
    }
    private TypoFilter _typoFilter;
    public TypoFilter getTypoFilter() {
        return _typoFilter;
    }
    public void setTypoFilter(final String theCluster,final String theFamily,final String theType) {
        _typoFilter = new TypoFilter(theCluster,theFamily,theType);
    }

    
    public class StorageFilter
    	implements Serializable {
        public StorageFilter() {
        	
        }
        /**
         * Applies the same wildcard rule to each of the four storage parts.
         */
        public StorageFilter(final String newServer,final String newStore,final String newArea,final String newWorkArea) {
            storageServer = newServer != null ? newServer.equals("*") ? null
            														            : newServer
            																				 : null;
            storageStore = newStore != null ? newStore.equals("*") ? null
                    															: newStore
                    																		 : null;
            storageArea = newArea != null ? newArea.equals("*") ? null
                    														  : newArea
                    																		 : null;
            storageWorkArea = newWorkArea != null ? newWorkArea.equals("*") ? null
                    																	    : newWorkArea
                    																					   : null;       
        }
        
        public String composeDebugInfo() {
            return new StringBuffer()
                            .append("\r\n\tserver: ").append(this.storageServer)
                            .append("\r\n\tstore: ").append(this.storageStore)
                            .append("\r\n\tarea: ").append(this.storageArea)
                            .append("\r\n\tworkArea: ").append(this.storageWorkArea)
                            .toString(); 
        }

        private String storageServer;
		private String storageStore; 
		private String storageArea; 
		private String storageWorkArea; 
		
        public String getStorageArea() {
			return storageArea;
		}
		public void setStorageArea(String theStorageArea) {
			this.storageArea = theStorageArea;
		}

		public String getStorageServer() {
			return storageServer;
		}
		public void setStorageServer(String theStorageServer) {
			this.storageServer = theStorageServer;
		}
		public String getStorageStore() {
			return storageStore;
		}
		public void setStorageStore(String theStorageStore) {
			this.storageStore = theStorageStore;
		}
		public String getStorageWorkArea() {
			return storageWorkArea;
		}
		public void setStorageWorkArea(String theStorageWorkArea) {
			this.storageWorkArea = theStorageWorkArea;
		}

    }
    private StorageFilter _storageFilter;
    public StorageFilter getStorageFilter() {
        return _storageFilter;
    }
    public void setStorageFilter(final String theServer,final String theStore,final String theArea,final String theWorkArea) {
        _storageFilter = new StorageFilter(theServer,theStore,theArea,theWorkArea);
    }
    
    // Filter format: byObj:oid-type; byObjTypo:cluster-family-type; byObjStorage:server-store-area-workArea ("*" = any)
    private void _parseFilter() {
        // A null string leaves any sub-filters already set in place.
        if (_filter == null) return;
        Pattern p = null;
        Matcher m = null;
        String patternStr = null;
        
        // The greedy leading ".*" makes find() match the last usable "byObj:" in the string. The
        // "byObjTypo:" and "byObjStorage:" keys never match here, because the colon must follow
        // "byObj" directly. Group 1 cannot contain ':' and ends at the last hyphen the match can
        // reach; group 2 runs to the next ';'. For example, "byObj:abc-12;byObjTypo:x-y-z" gives
        // oid "abc" and type "12".
        patternStr = ".*byObj\\:([^:]+)\\-([^;]+).*";
        p = Pattern.compile(patternStr);
        m = p.matcher(_filter);
        if (m.find()) {
            setObjectFilter(m.group(1),m.group(2));
        } 

        
        // Same scheme with three groups: the first two stop at ':' and are split on hyphens, and
        // the third runs to ';'. For example, "byObjTypo:c1-f2-t3" gives cluster "c1", family "f2"
        // and type "t3".
        patternStr = ".*byObjTypo\\:([^:]+)\\-([^:]+)\\-([^;]+).*";
        p = Pattern.compile(patternStr);
        m = p.matcher(_filter);
        if (m.find()) {
            setTypoFilter(m.group(1),m.group(2),m.group(3));
        } 

        
        // Four groups with the same rules. For example, "byObjStorage:s-st-a-w" gives server "s",
        // store "st", area "a" and workArea "w".
        patternStr = ".*byObjStorage\\:([^:]+)\\-([^:]+)\\-([^:]+)\\-([^;]+).*";
        p = Pattern.compile(patternStr);
        m = p.matcher(_filter);
        if (m.find()) {
            setStorageFilter(m.group(1),m.group(2),m.group(3),m.group(4));
        } 


    }

}
