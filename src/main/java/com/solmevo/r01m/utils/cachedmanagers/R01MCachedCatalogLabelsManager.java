package com.solmevo.r01m.utils.cachedmanagers;

import com.solmevo.r01f.file.ResourcesLoader;
import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01m.objects.cataloguing.structures.R01MLabel;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Cache de las etiquetas de las estructuras de catalogacion (oid -> id numerico), 
 * cargadas una vez del fichero r01m/r01mCatalogLabels.xml (formato xml de java.util.Properties)
 */
public class R01MCachedCatalogLabelsManager {
	public static final String LABELS_FILE = "r01m/r01mCatalogLabels.xml";
	private static Map LABELS;			// Map<String oid,R01MLabel>
	
	/**
	 * @param labelOid oid de la etiqueta
	 * @return la etiqueta o null si no existe
	 */
	public static R01MLabel getLabel(final String labelOid) {
		// A null oid returns null without loading the file.
		return labelOid != null ? (R01MLabel)_labels().get(labelOid) : null;
	}
	private static synchronized Map _labels() {
		if (LABELS == null) {
			Map labels = new HashMap();
			Properties labelIds = new Properties();
			try {
				InputStream is = ResourcesLoader.getResourceFileAsStream(LABELS_FILE);
				try {
					labelIds.loadFromXML(is);
				} finally {
					// Closed even when the XML is malformed.
					is.close();
				}
				for (Iterator it = labelIds.entrySet().iterator(); it.hasNext(); ) {
					Map.Entry me = (Map.Entry)it.next();
					// Values are trimmed before parsing, so " 12 " gives id 12.
					labels.put(me.getKey(),new R01MLabel((String)me.getKey(),Integer.valueOf(((String)me.getValue()).trim())));
				}
			} catch (IOException ioEx) {
				// On an IO or XML format error LABELS becomes an empty map. The file is not read
				// again, so every lookup returns null.
				R01FLog.to("r01m.searchEngine").severe("NO se han podido cargar las etiquetas de catalogacion de " + LABELS_FILE + ": " + ioEx.getMessage());
			}
			LABELS = labels;
		}
		return LABELS;
	}
}
