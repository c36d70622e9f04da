// STAND-IN for the content server's content model and content data APIs (an external content server that cannot be
// had): R01MClientFactory hands it out (r01m.properties.xml contentServer/contentAPIImplClassName). It reads the
// contents, documents, data files, metaData, publications and catalog labels from the content-server tables of the
// contentsPool DataSource (r01k/r01dSchema.sql, sample rows r01k/r01dContents.sql) and stores attachments there.
package contentserverhost;

import com.solmevo.r01f.sql.DBManager;
import com.solmevo.r01f.xml.marshalling.XOManager;
import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MContentModelException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import com.solmevo.r01m.objects.contentmodel.R01MContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.services.R01MContentDataAPI;
import com.solmevo.r01m.services.R01MContentManagerAPI;
import com.solmevo.r01m.utils.R01MConstants;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves content-model and attachment calls from SQL run through DBManager on the contentsPool
 * DataSource, wrapping SQL and read errors in R01MContentModelException. prepareContentToBeIndexed
 * joins a content with its typology and storage rows, then nests its catalog labels, documents,
 * publications, data files and metadata into an XML string that XOManager maps to an
 * R01MIndexableContent. An attachment upload needs the document to belong to the content given at
 * construction, replaces any row with the same document and file name, and stores it unsent;
 * submmitAttachmentFile then marks it sent, or fails if no row matches. The static helpers also
 * serve R01DPortalServerAPI.
 */
public class R01DContentServerAPI 
  implements R01MContentManagerAPI,R01MContentDataAPI {
	private final R01MUserContext _userCtx;
	private final String _contentOid;		// contenido del API de datos (null en el API del modelo)

	public R01DContentServerAPI(final R01MUserContext userCtx,final String contentOid) {
		_userCtx = userCtx;
		_contentOid = contentOid;
	}
//////////////////////////////////////////////////////////////////////////////////////////
//	MODELO DE CONTENIDOS
//////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public String getDocumentParentContent(final String documentOid) throws R01MContentModelException {
		return _value("SELECT OID_01 FROM R01D12T01 WHERE OID_12=?",documentOid);
	}
	@Override
	public String getDataFileParentDocument(final String dataFileOid) throws R01MContentModelException {
		return _value("SELECT OID_12 FROM R01D20T01 WHERE OID_20=?",dataFileOid);
	}
	@Override
	public R01MContent loadContent(final String contentOid) throws R01MContentModelException,R01MSecurityException {
		if (_value("SELECT OID_01 FROM R01D01T01 WHERE OID_01=?",contentOid) == null) throw new R01MContentModelException("NO existe el contenido " + contentOid);
		return new R01MContent(contentOid);
	}
	/**
	 * Compone el xml del contenido indexable (mapeo R01MConstants.INDEXABLEOBJECTS_MAPFILE) a partir de sus filas
	 */
	@Override
	public R01MIndexableContent prepareContentToBeIndexed(final String contentOid) throws R01MContentModelException,R01MSecurityException {
		List conts = _rows("SELECT c.*,TO_CHAR(c.FECHA_CREACION_01,'DD/MM/YYYY HH24:MI:SS') FECHA,t.*,s.* FROM R01D01T01 c,R01D02T01 t,R01D03T01 s " +
						   "WHERE c.OID_01=? AND t.OID_01=c.OID_01 AND s.OID_01=c.OID_01",contentOid);
		if (conts.isEmpty()) throw new R01MContentModelException("NO existe el contenido " + contentOid + " (o no tiene tipologia / almacenamiento)");
		Map c = (Map)conts.get(0);
		StringBuilder xml = new StringBuilder("<indexableContent oid=").append(_attr(contentOid)).append(" objectType='0'")
									.append(_a("internalName",c.get("NOMBRE_INTERNO_01"))).append(_a("author",c.get("AUTOR_01")))
									.append(_a("responsible",c.get("RESPONSABLE_01"))).append(_a("createDate",c.get("FECHA")))
									.append(_a("workAreaRelativePath",c.get("PATHRELATIVO_01"))).append(">")
						   .append(_cdata("name",c.get("NOMBRE_01"))).append(_cdata("description",c.get("DESCRIPCION_01")));
		_appendStorageAndTypo(xml,c.get("OID_SERVER_03"),c.get("OID_DATASTORE_03"),c.get("OID_AREA_ACTUACION_03"),c.get("OID_WORKAREA_03"),
								  c.get("OID_CLUSTER_02"),c.get("OID_FAMILIA_02"),c.get("OID_TIPO_02"));
		xml.append("<structureCatalogs>");
		for (Iterator it = _rows("SELECT * FROM R01D05T01 WHERE OID_01=?",contentOid).iterator(); it.hasNext(); ) {
			Map cat = (Map)it.next();
			xml.append("<structureCatalog structureOid=").append(_attr(cat.get("OID_ESTRUCTURA_05"))).append(_a("labelOid",cat.get("OID_ETIQUETA_05")))
			   .append(_a("labelRoleInStructure",cat.get("ROL_05"))).append("/>");
		}
		xml.append("</structureCatalogs><documents>");
		for (Iterator it = _rows("SELECT d.*,TO_CHAR(d.FECHA_CREACION_12,'DD/MM/YYYY HH24:MI:SS') FECHA FROM R01D12T01 d WHERE OID_01=?",contentOid).iterator(); it.hasNext(); ) {
			Map d = (Map)it.next();
			String docOid = (String)d.get("OID_12");
			xml.append("<indexableDocument oid=").append(_attr(docOid)).append(_a("language",d.get("IDIOMA_12")))
			   .append(_a("internalName",d.get("NOMBRE_INTERNO_12"))).append(_a("author",d.get("AUTOR_12")))
			   .append(_a("createDate",d.get("FECHA"))).append(_a("approvalStatus",d.get("ESTADO_APROBACION_12")))
			   .append(_a("workAreaRelativePath",c.get("PATHRELATIVO_01"))).append(">")
			   .append(_cdata("name",d.get("NOMBRE_12"))).append(_cdata("description",d.get("DESCRIPCION_12"))).append("<publicationInfo>");
			for (Iterator pIt = _rows("SELECT p.*,TO_CHAR(p.FECHA_13,'DD/MM/YYYY HH24:MI:SS') FECHA FROM R01D13T01 p WHERE OID_12=?",docOid).iterator(); pIt.hasNext(); ) {
				Map p = (Map)pIt.next();
				xml.append("<publication repositoryOid=").append(_attr(p.get("OID_REPOSITORIO_13"))).append(_a("repositoryAlias",p.get("ALIAS_13")))
				   .append(_a("state",p.get("ESTADO_13"))).append(_a("publishDate",p.get("FECHA"))).append("/>");
			}
			xml.append("</publicationInfo><dataFiles>");
			for (Iterator dfIt = _rows("SELECT * FROM R01D20T01 WHERE OID_12=?",docOid).iterator(); dfIt.hasNext(); ) {
				Map df = (Map)dfIt.next();
				String dfOid = (String)df.get("OID_20");
				List mds = _rows("SELECT * FROM R01D21T01 WHERE OID_20=?",dfOid);
				xml.append("<indexableDataFile oid=").append(_attr(dfOid)).append(_a("internalName",df.get("NOMBRE_INTERNO_20")))
				   .append(_a("mainDataFile","1".equals(df.get("INITIALPAGE_20")))).append(_a("metaDataContainer",!mds.isEmpty()))
				   .append(_a("dataCaptureTemplate",df.get("PLANTILLA_20"))).append(_a("defaultTemplateGeneratedFile",df.get("FICHERO_GENERADO_20"))).append(">")
				   .append(_cdata("name",df.get("NOMBRE_20"))).append("<metaData>");
				for (Iterator mdIt = mds.iterator(); mdIt.hasNext(); ) {
					Map md = (Map)mdIt.next();
					xml.append("<indexableMetaData oid=").append(_attr(md.get("OID_METADATO_21"))).append(_a("type",md.get("TIPO_21"))).append(">")
					   .append(_cdata("value",md.get("VALOR_21"))).append("</indexableMetaData>");
				}
				xml.append("</metaData></indexableDataFile>");
			}
			xml.append("</dataFiles></indexableDocument>");
		}
		xml.append("</documents></indexableContent>");
		return (R01MIndexableContent)_toIndexable(xml.toString());
	}
//////////////////////////////////////////////////////////////////////////////////////////
//	DATOS (ficheros adjuntos de los documentos del contenido)
//////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void uploadAttachmentFile(final String documentOid,final String fileName,final InputStream fileIS) throws R01MContentModelException,R01MSecurityException {
		if (_value("SELECT OID_12 FROM R01D12T01 WHERE OID_12=? AND OID_01=?",documentOid,_contentOid) == null) throw new R01MContentModelException("NO existe el documento " + documentOid + " en el contenido " + _contentOid);
		_update("DELETE FROM R01D40T01 WHERE OID_12=? AND NOMBRE_40=?",documentOid,fileName);
		_update("INSERT INTO R01D40T01 (OID_12,NOMBRE_40,DATOS_40,ENVIADO_40) VALUES (?,?,?,0)",documentOid,fileName,_read(fileIS));
	}
	@Override
	public void submmitAttachmentFile(final String documentOid,final String fileName) throws R01MContentModelException,R01MSecurityException {
		if (_update("UPDATE R01D40T01 SET ENVIADO_40=1 WHERE OID_12=? AND NOMBRE_40=?",documentOid,fileName) == 0) throw new R01MContentModelException("NO se ha subido el fichero " + fileName + " del documento " + documentOid);
	}
//////////////////////////////////////////////////////////////////////////////////////////
//	BD del servidor de contenidos y xml de los objetos indexables (tambien para R01DPortalServerAPI)
//////////////////////////////////////////////////////////////////////////////////////////
	static List _rows(final String sql,final Object... params) throws R01MContentModelException {
		try {
			return new DBManager(R01MConstants.SEARCHENGINE_APPCODE,"contentsPool").executeQuery(sql,Arrays.asList(params));
		} catch(SQLException sqlEx) {
			throw new R01MContentModelException("Error en la BD del servidor de contenidos: " + sqlEx.getMessage(),sqlEx);
		}
	}
	static String _value(final String sql,final Object... params) throws R01MContentModelException {
		List rows = _rows(sql,params);
		return rows.isEmpty() ? null : (String)((Map)rows.get(0)).values().iterator().next();
	}
	static int _update(final String sql,final Object... params) throws R01MContentModelException {
		try {
			return new DBManager(R01MConstants.SEARCHENGINE_APPCODE,"contentsPool").executeUpdate(sql,Arrays.asList(params));
		} catch(SQLException sqlEx) {
			throw new R01MContentModelException("Error en la BD del servidor de contenidos: " + sqlEx.getMessage(),sqlEx);
		}
	}
	static byte[] _read(final InputStream is) throws R01MContentModelException {
		try {
			return is.readAllBytes();
		} catch(IOException ioEx) {
			throw new R01MContentModelException("Error al leer el fichero: " + ioEx.getMessage(),ioEx);
		}
	}
	static void _appendStorageAndTypo(final StringBuilder xml,final Object server,final Object dataStore,final Object area,final Object workArea,
									  final Object cluster,final Object family,final Object type) {
		xml.append("<storage><server oid=").append(_attr(server)).append("/><dataStore oid=").append(_attr(dataStore))
		   .append("/><area oid=").append(_attr(area)).append("/><workArea oid=").append(_attr(workArea)).append("/></storage>")
		   .append("<typo><cluster oid=").append(_attr(cluster)).append("/><family oid=").append(_attr(family))
		   .append("/><type oid=").append(_attr(type)).append("/></typo>");
	}
	static Object _toIndexable(final String xml) throws R01MContentModelException {
		try {
			return XOManager.getObject(R01MConstants.INDEXABLEOBJECTS_MAPFILE,xml);
		} catch(Exception xoEx) {
			throw new R01MContentModelException("NO se ha podido componer el objeto indexable: " + xoEx.getMessage(),xoEx);
		}
	}
	static String _attr(final Object value) {
		return "'" + (value == null ? "" : value.toString().replace("&","&amp;").replace("<","&lt;").replace("'","&apos;")) + "'";
	}
	static String _a(final String name,final Object value) {
		return value == null ? "" : " " + name + "=" + _attr(value);
	}
	static String _cdata(final String element,final Object value) {
		return value == null ? "" : "<" + element + "><![CDATA[" + value.toString().replace("]]>","]]]]><![CDATA[>") + "]]></" + element + ">";
	}
}
