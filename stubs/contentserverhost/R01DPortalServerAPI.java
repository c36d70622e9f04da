// STAND-IN for the content server's portal model and portal data APIs (an external content server that cannot be
// had): R01MClientFactory hands it out (r01m.properties.xml contentServer/portalAPIImplClassName). It reads the portal
// pages and their language pages from the content-server tables of the contentsPool DataSource (r01k/r01dSchema.sql,
// sample rows r01k/r01dContents.sql) and stores the portal resources there.
package contentserverhost;

import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MContentModelException;
import com.solmevo.r01m.exceptions.R01MPortalModelException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import com.solmevo.r01m.objects.portalmodel.R01MPage;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePortalPage;
import com.solmevo.r01m.services.R01MPortalDataAPI;
import com.solmevo.r01m.services.R01MPortalManagerAPI;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves portal-model and portal-resource calls through the static SQL and XML helpers of
 * R01DContentServerAPI, rethrowing their errors as R01MPortalModelException. Page loads and
 * indexing find only pages of the current portal, which is set at construction or by setPortalOid,
 * and each language page of a page becomes an indexablePortalLangPage. Resources are keyed by
 * portal, type and name: an upload replaces the row and leaves it unconsolidated, and
 * consolidation fails when no row matches.
 */
public class R01DPortalServerAPI 
  implements R01MPortalManagerAPI,R01MPortalDataAPI {
	private final R01MUserContext _userCtx;
	private String _portalOid;

	public R01DPortalServerAPI(final R01MUserContext userCtx,final String portalOid) {
		_userCtx = userCtx;
		_portalOid = portalOid;
	}
//////////////////////////////////////////////////////////////////////////////////////////
//	MODELO DE PORTALES
//////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void setPortalOid(final String portalOid) {
		_portalOid = portalOid;
	}
	@Override
	public String getPageParentPortalOid(final String pageOid) throws R01MPortalModelException {
		try {
			return R01DContentServerAPI._value("SELECT OID_PORTAL_30 FROM R01D30T01 WHERE OID_30=?",pageOid);
		} catch(R01MContentModelException cmEx) {
			throw new R01MPortalModelException(cmEx.getMessage(),cmEx);
		}
	}
	@Override
	public R01MPage loadPortalPage(final String pageOid) throws R01MPortalModelException,R01MSecurityException {
		return new R01MPage((String)_page(pageOid).get("OID_30"));
	}
	/**
	 * Compone el xml de la pagina indexable (mapeo R01MConstants.INDEXABLEOBJECTS_MAPFILE): sus paginas de cada idioma son los documentos
	 */
	@Override
	public R01MIndexablePortalPage preparePageToBeIndexed(final String pageOid) throws R01MPortalModelException,R01MSecurityException {
		Map p = _page(pageOid);
		StringBuilder xml = new StringBuilder("<indexablePortalPage oid=").append(R01DContentServerAPI._attr(pageOid)).append(" objectType='4'")
									.append(R01DContentServerAPI._a("internalName",p.get("NOMBRE_INTERNO_30")))
									.append(R01DContentServerAPI._a("workAreaRelativePath",p.get("PATHRELATIVO_30"))).append(">")
						   .append(R01DContentServerAPI._cdata("name",p.get("NOMBRE_30")));
		R01DContentServerAPI._appendStorageAndTypo(xml,p.get("OID_SERVER_30"),p.get("OID_DATASTORE_30"),p.get("OID_AREA_30"),p.get("OID_WORKAREA_30"),
													   p.get("OID_CLUSTER_30"),p.get("OID_FAMILIA_30"),p.get("OID_TIPO_30"));
		xml.append("<langPages>");
		try {
			for (Iterator it = R01DContentServerAPI._rows("SELECT * FROM R01D31T01 WHERE OID_30=?",pageOid).iterator(); it.hasNext(); ) {
				Map lp = (Map)it.next();
				xml.append("<indexablePortalLangPage oid=").append(R01DContentServerAPI._attr(lp.get("OID_31")))
				   .append(R01DContentServerAPI._a("language",lp.get("IDIOMA_31"))).append(R01DContentServerAPI._a("internalName",lp.get("OID_31"))).append(">")
				   .append(R01DContentServerAPI._cdata("name",lp.get("NOMBRE_31"))).append("</indexablePortalLangPage>");
			}
			xml.append("</langPages></indexablePortalPage>");
			return (R01MIndexablePortalPage)R01DContentServerAPI._toIndexable(xml.toString());
		} catch(R01MContentModelException cmEx) {
			throw new R01MPortalModelException(cmEx.getMessage(),cmEx);
		}
	}
//////////////////////////////////////////////////////////////////////////////////////////
//	DATOS (recursos del portal)
//////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void uploadPortalResource(final int resourceType,final String resourceName,final InputStream resourceIS) throws R01MPortalModelException,R01MSecurityException {
		try {
			R01DContentServerAPI._update("DELETE FROM R01D41T01 WHERE OID_PORTAL_41=? AND TIPO_41=? AND NOMBRE_41=?",_portalOid,resourceType,resourceName);
			R01DContentServerAPI._update("INSERT INTO R01D41T01 (OID_PORTAL_41,TIPO_41,NOMBRE_41,DATOS_41,CONSOLIDADO_41) VALUES (?,?,?,?,0)",
										 _portalOid,resourceType,resourceName,R01DContentServerAPI._read(resourceIS));
		} catch(R01MContentModelException cmEx) {
			throw new R01MPortalModelException(cmEx.getMessage(),cmEx);
		}
	}
	@Override
	public void consolidatePortalResourceFile(final int resourceType,final String resourceName) throws R01MPortalModelException,R01MSecurityException {
		int count = 0;
		try {
			count = R01DContentServerAPI._update("UPDATE R01D41T01 SET CONSOLIDADO_41=1 WHERE OID_PORTAL_41=? AND TIPO_41=? AND NOMBRE_41=?",_portalOid,resourceType,resourceName);
		} catch(R01MContentModelException cmEx) {
			throw new R01MPortalModelException(cmEx.getMessage(),cmEx);
		}
		if (count == 0) throw new R01MPortalModelException("NO se ha subido el recurso " + resourceName + " del portal " + _portalOid);
	}
//////////////////////////////////////////////////////////////////////////////////////////
	private Map _page(final String pageOid) throws R01MPortalModelException {
		List pages = null;
		try {
			pages = R01DContentServerAPI._rows("SELECT * FROM R01D30T01 WHERE OID_30=? AND OID_PORTAL_30=?",pageOid,_portalOid);
		} catch(R01MContentModelException cmEx) {
			throw new R01MPortalModelException(cmEx.getMessage(),cmEx);
		}
		if (pages.isEmpty()) throw new R01MPortalModelException("NO existe la pagina " + pageOid + " en el portal " + _portalOid);
		return (Map)pages.get(0);
	}
}
