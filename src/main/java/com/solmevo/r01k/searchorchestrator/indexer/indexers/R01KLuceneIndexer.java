package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MBaseIndexableObject;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Level;

/**
 * Lucene incremental monitorFile implementation
 */
public class R01KLuceneIndexer
     extends R01KAutonomyIndexer {

///_______________________________________________________________________
///	ATTRIBUTES
///_______________________________________________________________________
	static boolean DEBUG = R01FLog.getLogLevel("r01k.index")
								  .intValue() != Level.OFF
											   .intValue();

	/**
	 * This holds the same props passed to the parent, and it is the source of monitorFilePath for
	 * deletion files.
	 */
	private Properties _props;
	
	/**
	 * Last timestamp used to name a deletion file.
	 */
	private static long _lastDeleteFileStamp = 0;
	
///_______________________________________________________________________
///	CONSTRUCTOR
///_______________________________________________________________________
	public R01KLuceneIndexer() {
		_props = null;
	}
	/**
	 * setProperties is called through the override, so both this class and the parent receive the
	 * props.
	 */
	public R01KLuceneIndexer(final Properties props) {
	    this();
	    setProperties(props);
	}
	
///_______________________________________________________________________
///	 METHODS
///_______________________________________________________________________    
	@Override
    public void setProperties(final Properties props) {
		super.setProperties(props);
		// Properties
		_props = props;		
    }
	@Override
    public Properties getProperties() {
        return super.getProperties();
    }

///_______________________________________________________________________
///	 METHODS
///_______________________________________________________________________    
    /**
     * Reindexa un objeto en motor de búsqueda
     * @param idxObj Objeto a reindexar
     * @throws R01MSearchIndexerException Si no se consigue reindexar es objeto
     */
    @Override	
    public void index(final String systemId,
    				  final R01MBaseIndexableObject idxObj,
    				  final int objType) throws R01MSearchIndexerException {    	
    	// Cada tipo de objeto tiene un indexador distinto
    	switch(objType) {
        	// Only type 0 is accepted. The previous entry is deleted first so that indexing
        	// replaces it instead of adding a duplicate.
        	case 0:
        			// primero, un ·try-catch (tragandoselo, (porque no importa que no lo borre)), puesto que si no, reindexaría sin borrar!!!
        			try {
        				// Deletion failures are swallowed on purpose. Without this, a delete error
        				// would block reindexing altogether.
        				this.unIndex(systemId,idxObj.getOid(),0);
        			}
        			catch(Exception ex) {
        				// nada
        			}
        			
        			// ahora ya, normalmente a indexar
        			super.index(systemId,idxObj,objType);
        		// Every other type throws an exception, whereas unIndex ignores those types
        		// without error.
        		break;
        		
            default	:
            		throw new R01MSearchIndexerException("El tipo de objeto " + objType + " NO es valido para su indexacion en BD");
        }
    }

    /**
     * Elimina un objeto del índice
     * @param objectOid OID del objeto
     * @param objectType Tipo de objeto
     * @throws R01MSearchIndexerException Si no se ha podido borrar el objeto del motor de búsqueda
     */
    @Override	
    public void unIndex(final String systemId,
    					final String objectOid,
    					final int objectType) throws R01MSearchIndexerException {
    	// Cada tipo de objeto tiene un indexador distinto
    	switch(objectType) {
	    	case 0:
						// Obtener el folder
						String deleteFilePath;
						
						// A missing configuration is reported as an exception here, but a write
						// failure further on is only printed.
						if (_props == null) throw new R01MSearchIndexerException("NO se ha especificado la propiedad monitorFilePath en la configuracion del indexador para lucene. Revisa el fichero r01kSearchEngineConfig.xml!!!");
						
						deleteFilePath = _props.getProperty("monitorFilePath");
		
						if (deleteFilePath == null) throw new R01MSearchIndexerException("NO se ha especificado la propiedad monitorFilePath en la configuracion del indexador para lucene. Revisa el fichero r01kSearchEngineConfig.xml!!!");
						
						// Crear el fichero (la carpeta monitor se crea si no existe)
						new File(deleteFilePath).mkdirs();
						deleteFilePath = deleteFilePath + "lucene-" + _nextDeleteFileStamp() + ".del";
						R01FLog.to("r01k.index")
							   .fine("Escribiendo fichero de borrado para lucene en el fichero: " + deleteFilePath);
						// The file body is just the object oid, one per file.
						try {
							StringUtils.saveToFile(deleteFilePath,
								   				   objectOid);
						}
						catch(IOException ioEx) {
							ioEx.printStackTrace(System.out);
							throw new R01MSearchIndexerException("NO se ha podido escribir el fichero de borrado para lucene " + deleteFilePath + ": " + ioEx.getMessage());
						}
					
	    		break;
	    		
			// Types other than 0 are ignored without error.
			default	:
					// Nothing to do!!!
	    }
	}
	private static synchronized long _nextDeleteFileStamp() {
		long now = System.currentTimeMillis();
		_lastDeleteFileStamp = Math.max(now,_lastDeleteFileStamp + 1);
		return _lastDeleteFileStamp;
	}
}
