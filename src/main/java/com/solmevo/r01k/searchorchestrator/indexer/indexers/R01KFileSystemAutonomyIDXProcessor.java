package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Writes each index payload under a base directory (processor property idxRootPath, by default
 * d:/autonomy_index), one autonomy.idx file per content, document and language.
 */
public class R01KFileSystemAutonomyIDXProcessor
     implements R01KIDXProcessor {

///_______________________________________________________________________
///	ATTRIBUTES
///_______________________________________________________________________
	// Ruta base de los ficheros idx (por defecto)
    private static final String _RUTAXMLINDEXABLES = "d:/autonomy_index";
    
    private Properties _props;

///_______________________________________________________________________
///	METHODS
///_______________________________________________________________________
	@Override
    public void setProperties(final Properties props) {
		// idxRootPath: ruta base de los ficheros idx
		_props = props;
    }
	@Override
    public Properties getProperties() {
        return _props;
    }
	@Override
    public void processIndexData(final R01MIndexableContent idxCont,
								 final R01MIndexableDocument idxDoc,final String indexData) throws R01MSearchIndexerException {
        // Crear la ruta del fichero
		String rootPath = _props != null ? _props.getProperty("idxRootPath",_RUTAXMLINDEXABLES) : _RUTAXMLINDEXABLES;
		String path = rootPath + "/" + idxCont.getTypo().getType().getOid() + "/" + idxCont.getName().trim() + "/" + idxDoc.getLanguage() + "_" + idxDoc.getInternalName().trim() + "/" + "autonomy.idx";
		// The path is built from the type oid, the trimmed content name and language_internalName.
		// Two documents that share these values write to the same file, and the later write
		// replaces the earlier one.
		System.out.println("Escribiendo idx en el path: " + path);

		// Tratar idx  para escribir en fichero
		_flushIdxToFile(indexData,
						path);

    }
    
///_________________________________________________________________________________
///	AUXILIAR METHODS
///_________________________________________________________________________________
    private void _flushIdxToFile(final String idxFileContent,
     							 final String filePath) throws R01MSearchIndexerException {

    	// Turns the payload into bytes with the platform default charset. Any directory that is
    	// missing is created first.
    	byte[] totalBytes = null;
    	OutputStream out = null;
    	
    	// Comprobar la existencia del directorio
    	String path = filePath.substring(0,filePath.lastIndexOf("/"));
    	File f = new File(path);
		// A directory that already exists counts as success. Otherwise mkdirs must create the
		// whole chain, or the write is refused.
		boolean success = f.isDirectory() || f.mkdirs();
		
    	// The directory is taken from the last "/" in the path, so filePath must contain one. Here
    	// it always does.
    	if (success) {
    		try {
				// Crear fichero
				out = new FileOutputStream(new File(filePath));
        		
        		// Escribir en el fichero
        		totalBytes = idxFileContent.getBytes();
        		out.write(totalBytes);	
			}
			catch (IOException ioEx) {
				// The write failure is rethrown with the path and the cause. If closing also
				// fails, the close exception thrown in finally replaces this one.
				throw new R01MSearchIndexerException("No se puede escribir en el fichero " + filePath + ": " + ioEx.getMessage(),
													 ioEx);
			} 
			finally {
		 		// The stream stays null when opening the file fails, so close is only attempted on
		 		// a stream that was actually opened.
		 		if (out != null) {
					try {
						out.close();
					} 
					catch (IOException ioEx) {
						ioEx.printStackTrace();
						throw new R01MSearchIndexerException("Error al cerrar el fichero IDX: " + ioEx.getLocalizedMessage(),
														     ioEx);
					}
				}
		 	}
		}
		else {
			throw new R01MSearchIndexerException("No se puede crear el directorio " + path);
		}
    }
}
