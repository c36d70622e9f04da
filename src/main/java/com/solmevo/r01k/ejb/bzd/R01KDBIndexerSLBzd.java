/*
 * Declares database indexing and unindexing of contents, their documents and their dataFiles, plus
 * SQL hooks for family-specific dataFile metadata. Every operation takes the system first and
 * reports failure as R01MSearchIndexerException. Index and unindex calls come in matching pairs at
 * each level, narrowing from content to document oid to dataFile oid.
 */
package com.solmevo.r01k.ejb.bzd;

import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;

/**
 * Indexación en base de datos de contenidos, documentos y dataFiles (y de los metaDatos específicos de cada familia)
 */
public interface R01KDBIndexerSLBzd {
	public void execIndexContent(final String system,
								 final R01MIndexableContent idxCont) throws R01MSearchIndexerException;
	public void execIndexDocument(final String system,
								  final R01MIndexableContent idxCont,
								  final String documentOid) throws R01MSearchIndexerException;
	public void execIndexDataFile(final String system,
								  final R01MIndexableContent idxCont,
								  final String documentOid,
								  final String dataFileOid) throws R01MSearchIndexerException;
	/**
	 * Takes a complete insert statement as text rather than structured values.
	 */
	public void execIndexDataFileSpecificMetaDataUsingSQLStatement(final String system,
																   final String insertSQL) throws R01MSearchIndexerException;
	public void execUnIndexContent(final String system,
								   final String contOid) throws R01MSearchIndexerException;
	public void execUnIndexDocument(final String system,
									final String contOid,
									final String docOid) throws R01MSearchIndexerException;
	public void execUnIndexDataFile(final String system,
									final String contentOid,
									final String documentOid,
									final String dataFileOid) throws R01MSearchIndexerException;
	/**
	 * Counterpart of the SQL insert hook: takes a complete delete statement as text.
	 */
	public void execUnIndexDataFileSpecificMetaDataUsingSQLStatement(final String system,
																	 final String deleteSQL) throws R01MSearchIndexerException;
}
