// STAND-IN for the Autonomy (ACI) search server, which cannot be had here: what it does is told in the class comment.
package autonomyhost;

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
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the Autonomy (ACI) search server, which cannot be had here, for
 * com.solmevo.r01m.searchengine.autonomy.R01MAutonomyUtils (R01KAutonomySearchPerformer):
 * - documents: the IDX files (*.idx) under the IDX root that R01KAutonomyIndexer +
 *   R01KFileSystemAutonomyIDXProcessor write, read again on every request; each #DREFIELD name="value"
 *   line is a field value, any other #DRE<NAME> value line a field NAME (#DRETITLE the title),
 *   #DRECONTENT lines the content, #DREENDDOC ends a document; the reference is #DREREFERENCE or the file path;
 * - http://127.0.0.1:<port>/action=Query&... : the documents that match fieldText (MATCH, NOTMATCH, EQUAL,
 *   NOTEQUAL, GREATER, LESS, NRANGE, RANGE, STRING, EXISTS joined by AND/OR/NOT and parentheses) and text
 *   (words and "phrases" of the title, fields and content, AND/OR/NOT; * all), sorted by sort, from Start
 *   to MaxResults (positions), with autn:totalhits if TotalResults=true and the fields unless Print=none;
 * - action=GetQueryTagValues&FieldName=F&DocumentCount=true&...: for the matching documents, how many hold
 *   each value (comma separated values counted one by one) of the field F.
 * Settings (system properties): r01k.autonomy.port (9000), r01k.autonomy.idxRootPath (target/autonomy_index).
 */
public class R01KAutonomyServer {
///////////////////////////////////////////////////////////////////////////////////////////
//  MIEMBROS
///////////////////////////////////////////////////////////////////////////////////////////
	private static final Pattern IDX_LINE = Pattern.compile("#DRE(\\w+)(?: (?:([^=\\s]+)=\"(.*)\"|(.*)))?");
	private static final Pattern FIELDTEXT_LEAF = Pattern.compile("([A-Za-z]+)\\{([^}]*)\\}:(\\S+)");
	private static final Pattern TOKEN = Pattern.compile("\\(|\\)|[A-Za-z]+\\{[^}]*\\}[^\\s()]*|\"[^\"]*\"|[^\\s()]+");
	
	private final HttpServer _httpServer;
	private final File _idxRoot;

///////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTOR / ARRANQUE
///////////////////////////////////////////////////////////////////////////////////////////
	public R01KAutonomyServer(final int port,final File idxRoot) throws IOException {
		_idxRoot = idxRoot;
		_httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1",port),0);
		_httpServer.createContext("/",this::_handle);
	}
	public int getPort() {
		return _httpServer.getAddress().getPort();
	}
	public void start() {
		_httpServer.start();
	}
	public void stop() {
		_httpServer.stop(0);
	}
	public static void main(final String[] args) throws Exception {
		File idxRoot = new File(System.getProperty("r01k.autonomy.idxRootPath","target/autonomy_index"));
		R01KAutonomyServer server = new R01KAutonomyServer(Integer.getInteger("r01k.autonomy.port",9000),idxRoot);
		server.start();
		System.out.println("Autonomy stand-in on http://127.0.0.1:" + server.getPort() + "/ reading " + idxRoot.getAbsolutePath());
		Thread.currentThread().join();
	}

///////////////////////////////////////////////////////////////////////////////////////////
//  ACCIONES ACI
///////////////////////////////////////////////////////////////////////////////////////////
	private void _handle(final HttpExchange exchange) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<autnresponse xmlns:autn=\"http://schemas.autonomy.com/aci/\">");
		Map<String,String> params = _params(exchange.getRequestURI().getRawPath().substring(1)
										  + (exchange.getRequestURI().getRawQuery() != null ? "&" + exchange.getRequestURI().getRawQuery() : ""));
		String action = params.getOrDefault("action","");
		xml.append("<action>").append(_xml(action.toUpperCase())).append("</action>");
		try {
			List<Map<String,List<String>>> docs = _loadDocuments();
			Predicate<Map<String,List<String>>> filter = _parse(params.get("fieldtext"),true).and(_parse(params.get("text"),false));
			List<Map<String,List<String>>> matching = docs.stream().filter(filter).collect(Collectors.toList());
			StringBuilder data = new StringBuilder();
			if (action.equalsIgnoreCase("Query")) {
				_sort(matching,params.get("sort"));
				int start = Math.max(1,Integer.parseInt(params.getOrDefault("start","1")));
				int end = Math.min(matching.size(),Integer.parseInt(params.getOrDefault("maxresults",Integer.toString(matching.size()))));
				data.append("<autn:numhits>").append(Math.max(0,end - start + 1)).append("</autn:numhits>");
				if (Boolean.parseBoolean(params.get("totalresults"))) data.append("<autn:totalhits>").append(matching.size()).append("</autn:totalhits>");
				for (int i = start; i <= end; i++) {
					Map<String,List<String>> doc = matching.get(i - 1);
					data.append("<autn:hit><autn:reference>").append(_xml(doc.get("DREREFERENCE").get(0))).append("</autn:reference>")
						.append("<autn:id>").append(docs.indexOf(doc) + 1).append("</autn:id>");
					if (doc.containsKey("DRETITLE")) data.append("<autn:title>").append(_xml(doc.get("DRETITLE").get(0))).append("</autn:title>");
					if (!"none".equalsIgnoreCase(params.get("print"))) {
						data.append("<autn:content><DOCUMENT>");
						for (Map.Entry<String,List<String>> field : doc.entrySet()) {
							for (String value : field.getValue()) data.append('<').append(field.getKey()).append('>').append(_xml(value)).append("</").append(field.getKey()).append('>');
						}
						data.append("</DOCUMENT></autn:content>");
					}
					data.append("</autn:hit>");
				}
			} else if (action.equalsIgnoreCase("GetQueryTagValues")) {
				String fieldName = params.get("fieldname");
				Map<String,Integer> counts = new LinkedHashMap<>();
				for (Map<String,List<String>> doc : matching) {
					_values(doc,fieldName).stream().distinct().forEach(value -> counts.merge(value,1,Integer::sum));
				}
				data.append("<autn:field><autn:name>").append(_xml(fieldName)).append("</autn:name>");
				counts.forEach((value,count) -> data.append("<autn:value count=\"").append(count).append("\">").append(_xml(value)).append("</autn:value>"));
				data.append("</autn:field>");
			} else {
				throw new IllegalArgumentException("action " + action + " not supported");
			}
			xml.append("<response>SUCCESS</response><responsedata>").append(data).append("</responsedata>");
		} catch (RuntimeException ex) {
			xml.append("<response>ERROR</response><responsedata><error><errorstring>").append(_xml(String.valueOf(ex.getMessage()))).append("</errorstring></error></responsedata>");
		}
		byte[] out = xml.append("</autnresponse>").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type","text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200,out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

///////////////////////////////////////////////////////////////////////////////////////////
//  DOCUMENTOS (ficheros IDX)
///////////////////////////////////////////////////////////////////////////////////////////
	private List<Map<String,List<String>>> _loadDocuments() {
		List<Map<String,List<String>>> docs = new ArrayList<>();
		if (!_idxRoot.isDirectory()) return docs;
		List<Path> idxFiles;
		try (Stream<Path> files = Files.walk(_idxRoot.toPath())) {
			idxFiles = files.filter(f -> f.toString().endsWith(".idx") && Files.isRegularFile(f)).sorted().collect(Collectors.toList());
		} catch (IOException ioEx) {
			throw new IllegalStateException("IDX root " + _idxRoot + " not readable: " + ioEx.getMessage(),ioEx);
		}
		for (Path idxFile : idxFiles) {
			List<String> lines;
			try {
				lines = Files.readAllLines(idxFile,Charset.defaultCharset());
			} catch (IOException ioEx) {
				continue;		// fichero a medio escribir: se lee en la siguiente peticion
			}
			Map<String,List<String>> doc = new LinkedHashMap<>();
			StringBuilder content = null;
			for (String line : lines) {
				Matcher m = IDX_LINE.matcher(line);
				if (!m.matches()) {
					if (content != null) content.append(line).append('\n');
					continue;
				}
				if (content != null) doc.computeIfAbsent("DRECONTENT",k -> new ArrayList<>()).add(content.toString());
				content = null;
				if (m.group(1).equals("CONTENT")) {
					content = new StringBuilder();
				} else if (m.group(1).equals("ENDDOC")) {
					_addDocument(docs,doc,idxFile);
					doc = new LinkedHashMap<>();
				} else if (m.group(2) != null) {
					doc.computeIfAbsent(m.group(2),k -> new ArrayList<>()).add(m.group(3).replace("\\\"","\""));
				} else if (m.group(4) != null) {
					doc.computeIfAbsent("DRE" + m.group(1),k -> new ArrayList<>()).add(m.group(4).trim());
				}
			}
			if (content != null) doc.computeIfAbsent("DRECONTENT",k -> new ArrayList<>()).add(content.toString());
			_addDocument(docs,doc,idxFile);
		}
		return docs;
	}
	private void _addDocument(final List<Map<String,List<String>>> docs,final Map<String,List<String>> doc,final Path idxFile) {
		if (doc.isEmpty()) return;
		if (!doc.containsKey("DREREFERENCE")) doc.put("DREREFERENCE",new ArrayList<>(Arrays.asList(_idxRoot.toPath().relativize(idxFile).toString().replace('\\','/'))));
		docs.add(doc);
	}
	/** Valores de un campo (el nombre no distingue mayusculas); cada valor con comas cuenta tambien por partes */
	private static List<String> _values(final Map<String,List<String>> doc,final String fieldName) {
		List<String> values = new ArrayList<>();
		for (Map.Entry<String,List<String>> field : doc.entrySet()) {
			if (!field.getKey().equalsIgnoreCase(fieldName)) continue;
			for (String value : field.getValue()) {
				if (value.indexOf(',') >= 0) {
					for (String part : value.split(",")) values.add(part.trim());
				} else {
					values.add(value);
				}
			}
		}
		return values;
	}
	private static List<String> _words(final String text) {
		List<String> words = new ArrayList<>();
		for (String word : text.toLowerCase().split("[^\\p{L}\\p{N}]+")) if (!word.isEmpty()) words.add(word);
		return words;
	}

///////////////////////////////////////////////////////////////////////////////////////////
//  EXPRESIONES fieldText / text
///////////////////////////////////////////////////////////////////////////////////////////
	/** Expresion booleana: OR sobre AND (tambien implicito entre terminos seguidos) sobre NOT, con parentesis */
	private static Predicate<Map<String,List<String>>> _parse(final String expr,final boolean fieldText) {
		if (expr == null || expr.trim().isEmpty()) return doc -> true;
		List<String> tokens = new ArrayList<>();
		Matcher m = TOKEN.matcher(expr);
		while (m.find()) tokens.add(m.group());
		int[] pos = {0};
		Predicate<Map<String,List<String>>> outPredicate = _or(tokens,pos,fieldText);
		if (pos[0] < tokens.size()) throw new IllegalArgumentException("unexpected " + tokens.get(pos[0]) + " in " + expr);
		return outPredicate;
	}
	private static Predicate<Map<String,List<String>>> _or(final List<String> tokens,final int[] pos,final boolean fieldText) {
		Predicate<Map<String,List<String>>> p = _and(tokens,pos,fieldText);
		while (pos[0] < tokens.size() && tokens.get(pos[0]).equals("OR")) {
			pos[0]++;
			p = p.or(_and(tokens,pos,fieldText));
		}
		return p;
	}
	private static Predicate<Map<String,List<String>>> _and(final List<String> tokens,final int[] pos,final boolean fieldText) {
		Predicate<Map<String,List<String>>> p = _not(tokens,pos,fieldText);
		while (pos[0] < tokens.size() && !tokens.get(pos[0]).equals("OR") && !tokens.get(pos[0]).equals(")")) {
			if (tokens.get(pos[0]).equals("AND")) pos[0]++;
			p = p.and(_not(tokens,pos,fieldText));
		}
		return p;
	}
	private static Predicate<Map<String,List<String>>> _not(final List<String> tokens,final int[] pos,final boolean fieldText) {
		if (pos[0] >= tokens.size()) throw new IllegalArgumentException("incomplete expression");
		String token = tokens.get(pos[0]++);
		if (token.equals("NOT")) return _not(tokens,pos,fieldText).negate();
		if (token.equals("(")) {
			Predicate<Map<String,List<String>>> p = _or(tokens,pos,fieldText);
			if (pos[0] >= tokens.size() || !tokens.get(pos[0]++).equals(")")) throw new IllegalArgumentException("missing )");
			return p;
		}
		return fieldText ? _fieldTextLeaf(token) : _textLeaf(token);
	}
	/** OPERADOR{valor,...}:CAMPO[:CAMPO...] */
	private static Predicate<Map<String,List<String>>> _fieldTextLeaf(final String token) {
		Matcher m = FIELDTEXT_LEAF.matcher(token);
		if (!m.matches()) throw new IllegalArgumentException("fieldText " + token + " not valid");
		String op = m.group(1).toUpperCase();
		List<String> args = Arrays.stream(m.group(2).split(",")).map(String::trim).collect(Collectors.toList());
		String[] fields = m.group(3).split(":");
		Predicate<String> valueTest;
		switch (op) {
			case "MATCH": case "NOTMATCH":	valueTest = v -> args.stream().anyMatch(v::equalsIgnoreCase);							break;
			case "EQUAL": case "NOTEQUAL":	valueTest = v -> args.stream().anyMatch(a -> _compare(v,a) == 0);						break;
			case "GREATER":					valueTest = v -> _compare(v,args.get(0)) > 0;											break;
			case "LESS":					valueTest = v -> _compare(v,args.get(0)) < 0;											break;
			case "NRANGE": case "RANGE":	valueTest = v -> _compare(v,args.get(0)) >= 0 && _compare(v,args.get(1)) <= 0;			break;
			case "STRING":					valueTest = v -> args.stream().anyMatch(a -> v.toLowerCase().contains(a.toLowerCase()));	break;
			case "EXISTS":					valueTest = v -> true;																	break;
			default: throw new IllegalArgumentException("fieldText operator " + op + " not supported");
		}
		Predicate<Map<String,List<String>>> p = doc -> Arrays.stream(fields).anyMatch(f -> _values(doc,f).stream().anyMatch(valueTest));
		return op.startsWith("NOT") ? p.negate() : p;
	}
	/** palabra o "frase" en el titulo, los campos y el contenido; * todos */
	private static Predicate<Map<String,List<String>>> _textLeaf(final String token) {
		if (token.equals("*")) return doc -> true;
		String phrase = " " + String.join(" ",_words(token)) + " ";
		return doc -> (" " + String.join(" ",_words(doc.entrySet().stream().filter(f -> !f.getKey().equals("DREREFERENCE"))
																  .flatMap(f -> f.getValue().stream()).collect(Collectors.joining(" ")))) + " ")
						.contains(phrase);
	}
	/** numeros como numeros, fechas dd/MM/yyyy como fechas, lo demas como texto */
	private static int _compare(final String v1,final String v2) {
		try {
			return Double.compare(Double.parseDouble(v1),Double.parseDouble(v2));
		} catch (NumberFormatException nfEx) { /* no son numeros */ }
		try {
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
			df.setLenient(false);
			return df.parse(v1).compareTo(df.parse(v2));
		} catch (ParseException pEx) { /* no son fechas */ }
		return v1.compareToIgnoreCase(v2);
	}
	/** sort=CAMPO:numberincreasing|numberdecreasing|alphabetical|reversealphabetical[+...]; Relevance: orden de carga */
	private static void _sort(final List<Map<String,List<String>>> docs,final String sort) {
		if (sort == null) return;
		Comparator<Map<String,List<String>>> comp = null;
		for (String key : sort.trim().split("[\\s+]+")) {
			int sep = key.lastIndexOf(':');
			// Relevance, or any key without ":", leaves the documents in load order (sorted file
			// path, then order within a file); the real ACI server orders Relevance by match
			// weight.
			if (sep < 0) continue;			// Relevance
			String field = key.substring(0,sep);
			boolean desc = key.substring(sep + 1).toLowerCase().matches("numberdecreasing|reversealphabetical|decreasing");
			Comparator<Map<String,List<String>>> fieldComp = (d1,d2) -> {
				List<String> vs1 = _values(d1,field),vs2 = _values(d2,field);
				if (vs1.isEmpty() || vs2.isEmpty()) return vs1.isEmpty() ? (vs2.isEmpty() ? 0 : 1) : -1;	// sin valor al final
				int c = _compare(vs1.get(0),vs2.get(0));
				return desc ? -c : c;
			};
			comp = comp == null ? fieldComp : comp.thenComparing(fieldComp);
		}
		if (comp != null) docs.sort(comp);
	}

///////////////////////////////////////////////////////////////////////////////////////////
//  AUXILIARES
///////////////////////////////////////////////////////////////////////////////////////////
	/** parametros ACI nombre=valor separados por &; el nombre no distingue mayusculas */
	private static Map<String,String> _params(final String rawParams) {
		Map<String,String> params = new HashMap<>();
		for (String param : rawParams.split("&")) {
			int eq = param.indexOf('=');
			if (eq <= 0) continue;
			params.put(URLDecoder.decode(param.substring(0,eq),StandardCharsets.UTF_8).toLowerCase(),
					   URLDecoder.decode(param.substring(eq + 1),StandardCharsets.UTF_8));
		}
		return params;
	}
	private static String _xml(final String str) {
		return str.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
	}
}
