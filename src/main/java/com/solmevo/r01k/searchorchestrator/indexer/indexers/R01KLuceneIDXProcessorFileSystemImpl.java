package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDocument;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * Simplemente escribe los IDX en un fichero de una ruta que se lee de la propiedad monitorFilePath
 * 	de la configuración del indexador de lucene
 */
public class R01KLuceneIDXProcessorFileSystemImpl
  implements R01KIDXProcessor {
	
///_______________________________________________________________________
///	ATTRIBUTES
///_______________________________________________________________________
	// Properties
	private Properties _props;
	// incremental
	private static long contadorFichero = 0L;
	
///_______________________________________________________________________
///	PROPERTIES
///_______________________________________________________________________    
	@Override
    public void setProperties(final Properties props) {
		// The properties are kept so that monitorFilePath is read on every call. This means a
		// props object changed later takes effect.
		_props = props;
    }
	@Override
    public Properties getProperties() {
        return null;
    }

///_______________________________________________________________________
///	INDEXA
///_______________________________________________________________________	
	@Override
    public void processIndexData(final R01MIndexableContent idxCont,
								 final R01MIndexableDocument idxDoc,
								 final String indexData) throws R01MSearchIndexerException {
    	// Crear la ruta del fichero
		if (_props == null) throw new R01MSearchIndexerException("NO se ha especificado la propiedad monitorFilePath en la configuracion del indexador para lucene. Revisa el fichero r01kSearchEngineConfig.xml!!!");
		
		// monitorFilePath is used as a raw prefix, so it needs its own trailing separator, for
		// example "/idx/" gives "/idx/lucene-<millis><n>.idx".
		String monitorFilePath = _props.getProperty("monitorFilePath");
		// The counter is static and is incremented without synchronization, so two concurrent
		// calls in the same millisecond can produce the same name.
		if (monitorFilePath == null) throw new R01MSearchIndexerException("NO se ha especificado la propiedad monitorFilePath en la configuracion del indexador para lucene. Revisa el fichero r01kSearchEngineConfig.xml!!!");
		
		// Crear la ruta/fichero
		String fileName = monitorFilePath + "lucene-" + System.currentTimeMillis() + (contadorFichero += 1) + ".idx";

		// ·DEBUG
		R01FLog.to("r01k.index")
			   .fine("Escribiendo idx para lucene en el fichero: " + fileName);

		// Tratar idx  para escribir en fichero (la carpeta monitor se crea si no existe)
		try {
			new File(monitorFilePath).mkdirs();
			// Write errors are printed and reported to the indexer as an exception.
			StringUtils.saveToFile(fileName,
								   indexData);
		}
		catch(IOException ioEx) {
			ioEx.printStackTrace(System.out);
			throw new R01MSearchIndexerException("Error escribiendo el idx para lucene en el fichero " + fileName + ": " + ioEx.getMessage());
		}
    }
}
