// STAND-IN for the remote Lucene search service, which is not in the repository: what it does is told in the class comment.
package lucenehost;

import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01m.objects.searchengine.query.R01MBaseSearchedTypoObj;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedMetaData;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedOrderByMetaData;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedPublishRepository;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedStructureCatalog;
import com.solmevo.r01m.utils.R01MConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.miscellaneous.ASCIIFoldingFilter;
import org.apache.lucene.analysis.standard.StandardTokenizer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StoredField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.IndexableField;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.BooleanClause.Occur;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.SearcherManager;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TermRangeQuery;
import org.apache.lucene.search.WildcardQuery;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.BytesRef;

/**
 * Stand-in for the remote Lucene search service (not in the repository) that
 * com.solmevo.r01k.searchorchestrator.searchperformers.R01KLuceneContentSearchPerformer calls and that
 * indexes the files R01KLuceneIndexer + R01KLuceneIDXProcessorFileSystemImpl write; on real Lucene:
 * - a monitor watches the monitor folder: each lucene-<ms><n>.idx (IDX text: #DRETITLE value and
 *   #DREFIELD name="value" lines) becomes a Lucene document whose fields are the IDX names, each
 *   lucene-<ms>.del (an object oid) deletes the documents whose oid field (contentOid) holds it;
 *   files are taken in the order they were written and removed once applied;
 * - http://127.0.0.1:<port>/r01kLuceneWar/servlet/servletBusqueda answers the POSTs of the performer
 *   (funcion, searchSessionOid, searchSessionLang, query = the query object XML of the XO mapping
 *   R01MConstants.QUERYOBJECT_MAPFILE, pageFirstElementCod/pageLastElementCod) in plain text:
 *   executeCountQuery the count, executeQuery the page of result maps (name=value pairs separated by
 *   %&$, maps by $&%, "null" if none), executeComposeSearchQuery the Lucene query composed.
 * Settings (system properties): r01k.lucene.port (8984), r01k.lucene.monitorFilePath (target/lucene/monitor/),
 * r01k.lucene.indexPath (target/lucene/index), r01k.lucene.oidField (contentOid).
 */
public class R01KLuceneSearchServer {
///////////////////////////////////////////////////////////////////////////////////////////
//  MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////
	public static final String CONTEXT = "/r01kLuceneWar/servlet/servletBusqueda";
	private static final String TEXT_FIELD = "text";		// campo con todo el texto del documento (texto libre)
	private static final Pattern IDX_LINE = Pattern.compile("#(DRE\\w+) (?:([^=\\s]+)=\"(.*)\"|(.*))");
	private static final Pattern DATE = Pattern.compile("(\\d{2})/(\\d{2})/(\\d{4}).*");
	
	private final HttpServer _httpServer;
	private final File _monitorDir;
	private final String _oidField;
	private final IndexWriter _writer;
	private final SearcherManager _searchers;
	private final ScheduledExecutorService _monitor = Executors.newSingleThreadScheduledExecutor();
	private final Analyzer _analyzer = new Analyzer() {
													@Override
													protected TokenStreamComponents createComponents(final String fieldName) {
														StandardTokenizer tokenizer = new StandardTokenizer();
														TokenStream stream = new ASCIIFoldingFilter(new LowerCaseFilter(tokenizer));
														return new TokenStreamComponents(tokenizer,stream);
													}
											   };
///////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTOR / ARRANQUE
///////////////////////////////////////////////////////////////////////////////////////////
	public R01KLuceneSearchServer(final int port,final File monitorDir,final File indexDir,final String oidField) throws IOException {
		_monitorDir = monitorDir;
		_monitorDir.mkdirs();
		_oidField = oidField;
		_writer = new IndexWriter(FSDirectory.open(indexDir.toPath()),new IndexWriterConfig(_analyzer));
		_searchers = new SearcherManager(_writer,null);
		_httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1",port),0);
		_httpServer.createContext(CONTEXT,this::_handle);
	}
	public void start() {
		_httpServer.start();
		_monitor.scheduleWithFixedDelay(this::processMonitorFolder,0,300,TimeUnit.MILLISECONDS);
	}
	public void stop() throws Exception {
		_httpServer.stop(0);
		_monitor.shutdown();
		_monitor.awaitTermination(10,TimeUnit.SECONDS);
		_searchers.close();
		_writer.close();
	}
	public static void main(final String[] args) throws Exception {
		R01KLuceneSearchServer server = new R01KLuceneSearchServer(Integer.getInteger("r01k.lucene.port",8984),
																   new File(System.getProperty("r01k.lucene.monitorFilePath","target/lucene/monitor/")),
																   new File(System.getProperty("r01k.lucene.indexPath","target/lucene/index")),
																   System.getProperty("r01k.lucene.oidField","contentOid"));
		server.start();
		System.out.println("Lucene search service on http://127.0.0.1:" + Integer.getInteger("r01k.lucene.port",8984) + CONTEXT
						 + " watching " + new File(System.getProperty("r01k.lucene.monitorFilePath","target/lucene/monitor/")).getAbsolutePath());
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  MONITOR: ficheros .idx y .del
///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Aplica al índice los ficheros .idx / .del de la carpeta monitor en el orden en que se escribieron
	 * (el monitor lo llama cada 300 milisegundos)
	 */
	public synchronized void processMonitorFolder() {
		try {
			File[] files = _monitorDir.listFiles((dir,name) -> name.startsWith("lucene-") && (name.endsWith(".idx") || name.endsWith(".del")));
			if (files == null || files.length == 0) return;
			Arrays.sort(files,Comparator.comparing((File f) -> _lastModified(f)).thenComparing(File::getName));
			for (File file : files) {
				// (un fichero vacío o recién escrito puede estar a medio escribir: se toma en la siguiente pasada)
				if (file.length() == 0 || System.currentTimeMillis() - file.lastModified() < 100) break;
				String data = new String(Files.readAllBytes(file.toPath()),Charset.defaultCharset());
				if (file.getName().endsWith(".del")) {
					_writer.deleteDocuments(new Term(_oidField,data.trim()));
				} else {
					_writer.addDocument(_parseIDX(data));
				}
				file.delete();
			}
			_writer.commit();
			_searchers.maybeRefreshBlocking();
		} catch(Exception ex) {
			ex.printStackTrace(System.out);
		}
	}
	private static FileTime _lastModified(final File f) {
		try {
			return Files.getLastModifiedTime(f.toPath());
		} catch(IOException ioEx) {
			return FileTime.fromMillis(f.lastModified());
		}
	}
	/**
	 * Un documento lucene con un campo por cada línea del IDX (#DRETITLE valor / #DREFIELD nombre="valor"):
	 * guardado (se devuelve en los resultados), como término (filtros, valores separados por comas también uno a uno),
	 * ordenable y en el campo de texto libre
	 */
	private Document _parseIDX(final String idx) {
		Document doc = new Document();
		StringBuffer allText = new StringBuffer();
		for (String line : idx.split("\r?\n")) {
			Matcher m = IDX_LINE.matcher(line.trim());
			if (!m.matches() || line.contains("[WARNING]")) continue;
			String name = m.group(2) != null ? m.group(2) : m.group(1);
			String value = m.group(2) != null ? m.group(3).replace("\\\"","\"") : m.group(4);
			if (doc.getField(name) == null) {
				doc.add(new StoredField(name,value));
				doc.add(new SortedDocValuesField(name,new BytesRef(_termValue(value))));
			}
			doc.add(new StringField(name,_termValue(value),Field.Store.NO));
			if (value.indexOf(',') > 0) {
				for (String part : value.split(",")) doc.add(new StringField(name,_termValue(part.trim()),Field.Store.NO));
			}
			allText.append(value).append(" ");
		}
		doc.add(new TextField(TEXT_FIELD,allText.toString(),Field.Store.NO));
		return doc;
	}
	/**
	 * Las fechas dd/MM/yyyy se indexan (y se buscan) como yyyyMMdd para que los rangos y la ordenación funcionen
	 * (un término lucene no pasa de 32766 bytes: los textos largos se cortan)
	 */
	private static String _termValue(final String value) {
		Matcher m = DATE.matcher(value);
		return m.matches() ? m.group(3) + m.group(2) + m.group(1) : value.length() > 4000 ? value.substring(0,4000) : value;
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  SERVICIO HTTP
///////////////////////////////////////////////////////////////////////////////////////////
	private void _handle(final HttpExchange exchange) throws IOException {
		String answer;
		int status = 200;
		try {
			Map params = _parseParams(new String(exchange.getRequestBody().readAllBytes(),StandardCharsets.ISO_8859_1));
			answer = answer((String)params.get("funcion"),(String)params.get("query"),
							(String)params.get("pageFirstElementCod"),(String)params.get("pageLastElementCod"));
		} catch(Exception ex) {
			ex.printStackTrace(System.out);
			status = 500;
			answer = ex.toString();
		}
		byte[] bytes = answer.getBytes(StandardCharsets.ISO_8859_1);
		exchange.getResponseHeaders().set("Content-Type","text/plain; charset=ISO-8859-1");
		exchange.sendResponseHeaders(status,bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}
	private static Map _parseParams(final String body) throws IOException {
		Map params = new HashMap();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) params.put(URLDecoder.decode(pair.substring(0,eq),"ISO-8859-1"),URLDecoder.decode(pair.substring(eq + 1),"ISO-8859-1"));
		}
		return params;
	}
	/**
	 * Respuesta a una función del performer
	 * @param funcion executeCountQuery | executeQuery | executeComposeSearchQuery
	 * @param queryXml el xml de la query (R01MConstants.QUERYOBJECT_MAPFILE)
	 * @param pageFirstElementCod posición (desde 0) del primer elemento de la página o "null"
	 * @param pageLastElementCod posición del último elemento de la página o "null"
	 */
	public String answer(final String funcion,final String queryXml,
						 final String pageFirstElementCod,final String pageLastElementCod) throws Exception {
		R01MQueryObject qry = (R01MQueryObject)XOManager.getObject(R01MConstants.QUERYOBJECT_MAPFILE,queryXml);
		Query query = composeQuery(qry);
		Sort sort = _composeSort(qry);
		if ("executeComposeSearchQuery".equals(funcion)) return query.toString() + (sort != null ? " sort=" + sort : "");
		_searchers.maybeRefreshBlocking();
		IndexSearcher searcher = _searchers.acquire();
		try {
			if ("executeCountQuery".equals(funcion)) return Integer.toString(searcher.count(query));
			if (!"executeQuery".equals(funcion)) throw new IllegalArgumentException("funcion desconocida: " + funcion);
			int first = _isNumber(pageFirstElementCod) ? Integer.parseInt(pageFirstElementCod) : 0;
			int last = _isNumber(pageLastElementCod) ? Integer.parseInt(pageLastElementCod) : Math.max(searcher.count(query) - 1,0);
			ScoreDoc[] hits = sort != null ? searcher.search(query,last + 1,sort).scoreDocs
										   : searcher.search(query,last + 1).scoreDocs;
			StringBuffer out = new StringBuffer();
			for (int i = first; i < hits.length; i++) {
				if (out.length() > 0) out.append("$&%");
				Map row = new LinkedHashMap();
				for (IndexableField f : searcher.storedFields().document(hits[i].doc)) {
					row.put(f.name(),f.stringValue().replaceAll("[\r\n]+"," "));
				}
				out.append(_serializeMap(row));
			}
			return out.length() > 0 ? out.toString() : "null";
		} finally {
			_searchers.release(searcher);
		}
	}
	private static String _serializeMap(final Map row) {
		StringBuffer out = new StringBuffer();
		for (Iterator it = row.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry me = (Map.Entry)it.next();
			out.append(me.getKey()).append("=").append(me.getValue());
			if (it.hasNext()) out.append("%&$");
		}
		return out.toString();
	}
	private static boolean _isNumber(final String str) {
		return str != null && str.matches("\\d+");
	}
///////////////////////////////////////////////////////////////////////////////////////////
//  QUERY -> LUCENE
///////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Texto libre, tipología (campos guide_typo_*), metaDatos AND / OR, repositorios de publicación (sólo publicados)
	 * y catalogación AND / OR a cláusulas lucene
	 */
	public Query composeQuery(final R01MQueryObject qry) throws Exception {
		BooleanQuery.Builder qb = new BooleanQuery.Builder();
		if (qry.getFullText() != null && qry.getFullText().trim().length() > 0) qb.add(_fullTextQuery(qry.getFullText()),Occur.MUST);
		_addAnyOf(qb,"guide_typo_cluster",_typoOids(qry.getContentClusters()));
		_addAnyOf(qb,"guide_typo_family",_typoOids(qry.getContentFamilies()));
		_addAnyOf(qb,"guide_typo_type",_typoOids(qry.getContentTypes()));
		if (qry.getMetaData() != null) {
			for (Object md : qry.getMetaData()) qb.add(_metaDataQuery((R01MSearchedMetaData)md),Occur.MUST);
		}
		if (qry.getORMetaData() != null && qry.getORMetaData().size() > 0) {
			BooleanQuery.Builder orb = new BooleanQuery.Builder();
			for (Object md : qry.getORMetaData()) orb.add(_metaDataQuery((R01MSearchedMetaData)md),Occur.SHOULD);
			qb.add(orb.build(),Occur.MUST);
		}
		if (qry.isPublishedItemsOnly() && qry.getPublishRepositories() != null) {
			List repos = new ArrayList();
			for (Object rep : qry.getPublishRepositories()) repos.add(((R01MSearchedPublishRepository)rep).getOid());
			_addAnyOf(qb,"pubTargetsOids",repos);
		}
		if (qry.getCatalogLabelsAnd() != null) {
			for (Object cat : qry.getCatalogLabelsAnd()) qb.add(new TermQuery(new Term("structureCatalogsOids",((R01MSearchedStructureCatalog)cat).getLabelOid())),Occur.MUST);
		}
		if (qry.getCatalogLabelsOr() != null) {
			List labels = new ArrayList();
			for (Object cat : qry.getCatalogLabelsOr()) labels.add(((R01MSearchedStructureCatalog)cat).getLabelOid());
			_addAnyOf(qb,"structureCatalogsOids",labels);
		}
		BooleanQuery query = qb.build();
		return query.clauses().isEmpty() ? new MatchAllDocsQuery() : query;
	}
	private Query _fullTextQuery(final String text) throws Exception {
		QueryParser parser = new QueryParser(TEXT_FIELD,_analyzer);
		parser.setDefaultOperator(QueryParser.Operator.AND);
		return parser.parse(QueryParser.escape(text));
	}
	/**
	 * Operaciones: EQ (por defecto), NEQ, LT, GT, LTE, GTE, BETWEEN (a,b), IN (a,b,...), LIKE (% y _ como comodines);
	 * el metaDato fullText es texto libre
	 */
	private Query _metaDataQuery(final R01MSearchedMetaData md) throws Exception {
		String field = md.getOid();
		String value = md.getValue() != null ? md.getValue() : "";
		String op = md.getOperationSelected() != null && md.getOperationSelected().length() > 0 ? md.getOperationSelected().toUpperCase() : "EQ";
		if (field.equals("fullText")) return _fullTextQuery(value);
		String[] values = value.split(",");
		switch (op) {
			case "NEQ":
				return new BooleanQuery.Builder().add(new MatchAllDocsQuery(),Occur.MUST)
												 .add(new TermQuery(new Term(field,_termValue(value))),Occur.MUST_NOT).build();
			case "LT":	return TermRangeQuery.newStringRange(field,null,_termValue(value),false,false);
			case "LTE":	return TermRangeQuery.newStringRange(field,null,_termValue(value),false,true);
			case "GT":	return TermRangeQuery.newStringRange(field,_termValue(value),null,false,false);
			case "GTE":	return TermRangeQuery.newStringRange(field,_termValue(value),null,true,false);
			case "BETWEEN":
				return TermRangeQuery.newStringRange(field,_termValue(values[0].trim()),_termValue(values[values.length - 1].trim()),true,true);
			case "IN":
				BooleanQuery.Builder inb = new BooleanQuery.Builder();
				for (String v : values) inb.add(new TermQuery(new Term(field,_termValue(v.trim()))),Occur.SHOULD);
				return inb.build();
			case "LIKE":
				String pattern = value.replace('%','*').replace('_','?');
				return new WildcardQuery(new Term(field,pattern.contains("*") || pattern.contains("?") ? pattern : "*" + pattern + "*"));
			default:
				return new TermQuery(new Term(field,_termValue(value)));
		}
	}
	private static void _addAnyOf(final BooleanQuery.Builder qb,final String field,final List values) {
		if (values == null || values.isEmpty()) return;
		BooleanQuery.Builder anyb = new BooleanQuery.Builder();
		for (Object v : values) anyb.add(new TermQuery(new Term(field,(String)v)),Occur.SHOULD);
		qb.add(anyb.build(),Occur.MUST);
	}
	private static List _typoOids(final List typoObjs) {
		if (typoObjs == null) return null;
		List oids = new ArrayList();
		for (Object o : typoObjs) oids.add(((R01MBaseSearchedTypoObj)o).getOid());
		return oids;
	}
	/**
	 * orderBy de la query (ASC/DESC por metaDato); sin orden, por relevancia
	 */
	private static Sort _composeSort(final R01MQueryObject qry) {
		if (qry.getOrderBy() == null || qry.getOrderBy().isEmpty()) return null;
		List fields = new ArrayList();
		for (Object o : qry.getOrderBy()) {
			R01MSearchedOrderByMetaData ob = (R01MSearchedOrderByMetaData)o;
			fields.add(new SortField(ob.getOid(),SortField.Type.STRING,"DESC".equalsIgnoreCase(ob.order)));
		}
		return new Sort((SortField[])fields.toArray(new SortField[fields.size()]));
	}
}
