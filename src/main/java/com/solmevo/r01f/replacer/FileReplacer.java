package com.solmevo.r01f.replacer;

import java.io.IOException;
import java.util.Map;

/**
 * Interfaz padre de los filtros de ficheros
 * El objetivo es poder sustituir el contenido de dicho fichero a voluntad
 */
public interface FileReplacer {

	/**
	 * Ejecuta la creaci?n del fichero destino tras filtrar el contenido del origen
	 * @param context el contexto del proceso (se puede utilizar para acumular informaci?n)
	 * @param srcFile nombre del fichero tras el cambio de nombre: "<fichero>.bak"
	 * @param destFile nombre del fichero nuevo, antes del cambio de nombre: "<fichero>"
	 * @param charReplacer el replacer de CharSequences
	 * @throws IOException
	 */
	public void doReplace(final Map context,
						  final String srcFile,
						  final String destFile,
						  final CharSequenceReplacer charReplacer)
		throws IOException;
}
