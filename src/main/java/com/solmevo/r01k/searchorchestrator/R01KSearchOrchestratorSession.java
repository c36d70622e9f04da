/*
 * Starts a search session and then serves result pages and query text for it, using a
 * search-engine configuration loaded once when the class is loaded. A session starts by keeping
 * the configured sources whose context matches the query's context and which handle one of the
 * query's clusters. It then creates a search performer for each kept source by reflection and
 * sends the init call to all of them through a multiplexor, which is serial for one performer and
 * job-manager based otherwise. Init results come back through a listener and get the source name
 * and publication targets from configuration before they are returned. Later calls look up one
 * source by query context and oid, create a new performer for it and pass it the search or the
 * query composition. The only shared state is static: the configuration, the debug flag, and the
 * multiplexor class names and properties read from the r01k XML properties.
 */
package com.solmevo.r01k.searchorchestrator;

import com.solmevo.r01f.guids.GUIDDispenserException;
import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionException;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01k.searchorchestrator.initmultiplexors.R01KSearchSessionInitMultiplexor;
import com.solmevo.r01k.searchorchestrator.searchperformers.R01KSearchPerformer;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchEngineConfig;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSource;
import com.solmevo.r01m.config.objects.searchengine.R01MSearchSourcePerformer;
import com.solmevo.r01m.exceptions.R01MConfigLoadException;
import com.solmevo.r01m.exceptions.R01MSearchInitializeException;
import com.solmevo.r01m.exceptions.R01MSearchPerformerException;
import com.solmevo.r01m.objects.searchengine.guide.R01MSearchGuideElement;
import com.solmevo.r01m.objects.searchengine.query.R01MQueryObject;
import com.solmevo.r01m.objects.searchengine.query.R01MSearchedCluster;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchResultItem;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceInitResult;
import com.solmevo.r01m.objects.searchengine.results.R01MSearchSourceResume;
import com.solmevo.r01m.objects.searchengine.results.R01MSessionSearchInitResult;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.bzd.R01MSearchOrchestatorBzd;
import com.solmevo.r01m.utils.R01MConstants;
import com.solmevo.r01m.utils.R01MUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

/**
 * Holds no instance fields: each call builds its own performers and multiplexor from the static
 * configuration rather than keeping anything in the object between calls.
 */
public class R01KSearchOrchestratorSession
	implements R01MSearchOrchestatorBzd {
/////////////////////////////////////////////////////////////////////////////////////////
// 	STATIC MEMBERS
///////////////////////////////////////////////////////////////////////////////////////// 
    private static final String LOGCATEGORY_SESSION = "r01k.session";

// El multiplexor a utilizar en la inicialización 
    private static final String JOBMANAGER_INITMULTIPLEXOR_IMPL = XMLProperties.get("r01k",
                                                                                    "initMultiplexor/multiplexorImpl[@id='jobManager']/implClassName");
    /**
     * Properties handed to the job-manager multiplexor's constructor that takes one Properties
     * argument; the field is read once at class load, so later edits to the r01k properties are
     * not seen by this class until it is loaded again.
     */
    private static final Properties JOBMANAGER_INITMULTIPLEXOR_IMPL_PROPS = XMLProperties.getProperties("r01k",
                                                                                                        "initMultiplexor/multiplexorImpl[@id='jobManager']/properties");

    /**
     * Class name of the serial multiplexor, used by _instanceInitMultiplexor only when exactly one
     * performer was created; if it is null, single-source sessions fail while sessions with
     * several sources still work.
     */
    private static final String SERIAL_INITMULTIPLEXOR_IMPL = XMLProperties.get("r01k",
                                                                                "initMultiplexor/multiplexorImpl[@id='serial']/implClassName");
    /**
     * Same static Properties instance is passed to every serial multiplexor created, on every
     * call.
     */
    private static final Properties SERIAL_INITMULTIPLEXOR_IMPL_PROPS = XMLProperties.getProperties("r01k",
                                                                                                    "initMultiplexor/multiplexorImpl[@id='serial']/properties");

    /**
     * Evaluated once at class load: any level other than OFF for the session category turns on the
     * guarded log calls, so the StringBuffer messages are only built when logging is enabled;
     * nothing here reassigns the flag, so a later level change does not update it.
     */
    private static boolean DEBUG = R01FLog.getLogLevel(LOGCATEGORY_SESSION).intValue() != Level.OFF.intValue();

    // Configuración del buscador (null si no se ha podido cargar)
    private static transient R01MSearchEngineConfig SEARCH_ORCHESTRATOR_CONFIG;

    static {
        // Starts as null so that a failed load leaves it null; the null checks at the start of
        // execInitSession and execGetResults then reject the call with a descriptive exception.
        SEARCH_ORCHESTRATOR_CONFIG = null;
        try {
            // Missing sources or a missing default context are only logged and the loaded
            // configuration is kept; execInitSession later rejects it if no sources are
            // configured.
            SEARCH_ORCHESTRATOR_CONFIG = R01MClientFactory.getSearchEngineConfigAPI().getSearchEngineConfig();
            // Only null is logged here; an empty source map passes this check and is caught by the
            // isEmpty test in execInitSession.
            if (SEARCH_ORCHESTRATOR_CONFIG.getSearchSources() == null)
                R01FLog.to(LOGCATEGORY_SESSION).severe("NO se han definido or\ufffdgenes de b\ufffdsqueda en el fichero de configuraci\ufffdn del buscador.\r\nEL BUSCADOR NO SE PUEDE UTILIZAR!!!!!");
            if (SEARCH_ORCHESTRATOR_CONFIG.getDefaultContext() == null)
                R01FLog.to(LOGCATEGORY_SESSION).warning("NO se ha definido la propiedad defaultContext en el fichero de configuracion del buscador. Esta propiedad es MUY ACONSEJABLE!!");
        } catch (R01MConfigLoadException cfgLoadEx) {
            // The exception is caught and not rethrown so that static initialization completes; if
            // it escaped, loading the class would fail with ExceptionInInitializerError and
            // callers would never get the descriptive exception from the public methods.
            cfgLoadEx.printStackTrace(System.out);
            R01FLog.to(LOGCATEGORY_SESSION).severe("NO se ha podido cargar la configuracion del buscador.\r\nEL BUSCADOR NO SE PUEDE UTILIZAR!!!!!");
        }
    }


///////////////////////////////////////////////////////////////////////////////////////////
//      INTERFAZ PUBLICA
///////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Inicializa la sesión de búsqueda. 
     * Este proceso consta de los pasos:
     * 			1. OBTENER LOS PERFORMERS DE BÚSQUEDA DE CADA UNO DE LOS ORÍGENES DE LA BÚSQUEDA 
     * 			2. INICIALIZAR LA SESION DE BUSQUEDA: MULTIPLEXANDO LA LLAMADA A INIALIZACIÓN DE LA BÚSQUEDA (en paralelo o en serie, según el número de orígenes)
     * 
     * @param searchEngineId el id de la configuracion del buscador
     * @param context el contexto del buscador
     * @param searchSessionOid el oid de la sesión de búsqueda
     * @param searchSessionLang el idioma en el que se ejecutará la búsqueda 
     * @param qry los parámetros de la búsqueda (incluyendo el tipo de elementos a buscar)
     * @param guideFutureElements: tipos de contenidos sobre los que ACCEDERÁN en un fututo los resultados de la GUIA
     * @param lazy se pasa al multiplexor en la fase de inicialización
     * @return un objeto con el resultado de la inicialización 
     * @throws R01MSearchInitializeException si se produce cualquier error al realizar la inicialización, con lo que la búsqueda NO SE REALIZARÁ
     */
    public R01MSessionSearchInitResult execInitSession(final String searchEngineId,
                                                       final String context,
                                                       final String searchSessionOid,
                                                       final String searchSessionLang,
                                                       R01MQueryObject qry,
                                                       final R01MSearchGuideElement[] guideFutureElements,
                                                       final boolean lazy)
    throws R01MSearchInitializeException {
        // Verificar que se ha cargado la configuración
        if (SEARCH_ORCHESTRATOR_CONFIG == null)
            throw new R01MSearchInitializeException("No se puede utilizar el buscador ya que NO se ha podido cargar su configuracion!!!");

        // Verificar que la query no es nula y tiene OID
        if (qry == null) 
            throw new R01MSearchInitializeException("La query de b\ufffdsqueda es nula!!!. No se puede inicializar la sesi\ufffdn");
        // A query without an oid gets a newly generated one before any source sees it; the change
        // is made on the query object passed in, so the caller's object carries the new oid
        // afterwards.
        if (qry.getQueryOid() == null) {
            try {
                qry.setQueryOid(R01MUtils.generateNewOid(R01MConstants.SEARCHENGINE_APPCODE));
            } catch (GUIDDispenserException guidDispEx) {
                guidDispEx.printStackTrace(System.out);
                // When the GUID dispenser fails, the fixed value "noOid" is used so that
                // initialization goes on instead of stopping because no identifier could be made.
                qry.setQueryOid("noOid");
            }
            // The oid is logged only when debug logging is on, whether it came from the dispenser
            // or from the fallback.
            if (DEBUG)
                R01FLog.to(LOGCATEGORY_SESSION).info(new StringBuffer()
                                                                    .append("La query NO ten\ufffda OID, as\ufffd que se ha generado uno por defecto: ")
                                                                    .append(qry.getQueryOid())
                                                                    .toString());
        }

        // Verificar que hay algún origen de búsqueda configurado!!!
        if (SEARCH_ORCHESTRATOR_CONFIG.getSearchSources() == null || SEARCH_ORCHESTRATOR_CONFIG.getSearchSources().isEmpty()) 
            throw new R01MSearchInitializeException("No se han configurado or\ufffdgenes de b\ufffdsqueda en la configuraci\ufffdn del buscador...NO ES UTILIZABLE!!!");


//////////////////////////////////////////////////////////////////////////////////////////////////
//	PASO 1: OBTENER LISTA DE RECURSOS sobre los que buscar los resultados
//////////////////////////////////////////////////////////////////////////////////////////////////
        if (DEBUG)
            R01FLog.to(LOGCATEGORY_SESSION).info("\r\n\r\n[ORCHESTRATOR]-PASO 1: Obtener los origenes de resultados para la query ---------------------------------------------------");

        // Obtener los resources para el contexto de la búsqueda
        List sourcesToSearch = new ArrayList(SEARCH_ORCHESTRATOR_CONFIG.getSearchSources().size());
        // Cursor variables reused by the selection loop and the performer loop below; each pass
        // overwrites them.
        R01MSearchSource currSearchSrc = null;
        R01MSearchedCluster currSearchedCluster = null;
        // Sources are matched by the query's context, not by the context parameter. A query
        // without context matches no source.
        Iterator it = SEARCH_ORCHESTRATOR_CONFIG.getSearchSources().values().iterator();
        // A source is kept when its context equals the query's context and one of these holds: the
        // query names no clusters, the source declares no clusters, or the source declares at
        // least one of the query's cluster oids. Example: for a query with clusters A and B, a
        // source offering B is kept on the second pass of the inner loop, while a source offering
        // only C is skipped and nothing is logged for it.
        while (it.hasNext()) {
            currSearchSrc = (R01MSearchSource)it.next();
            // With the query's context on the left, a null query context is caught by the first
            // test, and a source with a null context simply fails equals.
            if (qry.getContext() != null && qry.getContext().equals(currSearchSrc.getContext())) {
                if (DEBUG)
                    R01FLog.to(LOGCATEGORY_SESSION).finest(new StringBuffer()
                                               .append("\t\t-Origen de resultados ")
                                               .append(currSearchSrc.getInternalName())
                                               .append(": pertenece al mismo contexto que la b\ufffdsqueda actual (")
                                               .append(qry.getContext())
                                               .append(")")
                                               .toString());
                // Verificar que mira en el cluster de búsqueda definido
                if (qry.contentClusters == null || qry.contentClusters.isEmpty()) {		// No se define ninguna cluster de búsqueda: debe buscar contra TODOS los resources
                    if (DEBUG)
                        R01FLog.to(LOGCATEGORY_SESSION).finest("\t\t\t...en la query no se definen clusters, as\ufffd que NO se discrimina si el origen gestiona algun cluster");
                    // When the query has no clusters the cluster test is skipped, so every source
                    // of the context is searched.
                    sourcesToSearch.add(currSearchSrc);
                } else {	// sí se define algun cluster de búsqueda
                    if (currSearchSrc.getAvailableClusters() == null || currSearchSrc.getAvailableClusters().isEmpty()) {
                        // This warning is logged even when debug logging is off, because the
                        // source is searched whatever clusters the query asks for.
                        R01FLog.to(LOGCATEGORY_SESSION).warning(new StringBuffer()
                                                                                    .append("En el origen de resultados ")
                                                                                    .append(currSearchSrc.getOid())
                                                                                    .append(" NO se definen clusters disponibles para la b\ufffdsqueda, as\ufffd que se envia la b\ufffdsqueda al origen.\r\n")
                                                                                    .append("Se aconseja definir los clusters que gestiona el origen!")
                                                                                    .toString());
                        // A source that declares no clusters is searched whatever clusters the
                        // query names.
                        sourcesToSearch.add(currSearchSrc);		
                    } else {
                        Iterator cit = qry.contentClusters.iterator();
                        while (cit.hasNext()) {
                            currSearchedCluster = (R01MSearchedCluster)cit.next();
                            // The match uses the searched cluster's oid as a key into the source's
                            // map of available clusters.
                            if (currSearchSrc.getAvailableClusters().containsKey(currSearchedCluster.getOid())) {
                                if (DEBUG)
                                    R01FLog.to(LOGCATEGORY_SESSION).finest("\t\t\t...en la query se definen clusters, y el origen gestiona uno de ellos, as\ufffd que enviar la query!");
                                sourcesToSearch.add(currSearchSrc);
                                // Stopping at the first matching cluster adds a source at most
                                // once, however many of its clusters the query names.
                                break;
                            }
                        }
                    }
                }
            } else {
                if (DEBUG)
                    R01FLog.to(LOGCATEGORY_SESSION).finest(new StringBuffer()
                                               .append("\t\t-Origen de resultados ")
                                               .append(currSearchSrc.getInternalName())
                                               .append(": NO pertenece al mismo contexto en el que est\ufffd instalado el buscador (")
                                               .append(qry.getContext())
                                               .append(") as\ufffd que NO se busca en este origen!!!")
                                               .toString());
            }
        }
        // Verificar que hay algún origen en el que buscar
        if (sourcesToSearch.isEmpty())
            throw new R01MSearchInitializeException(new StringBuffer()
                                                                    .append("En la configuracion del buscador NO hay ning\ufffdn origen de resultados para el contexto ")
                                                                    .append(qry.getContext())
                                                                    .append(" en el que ejecutar la b\ufffdsqueda con los clusters indicados")
                                                                    .toString());

////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// 	PASO 2: OBTENER LOS PERFORMERS DE BÚSQUEDA DE CADA UNO DE LOS SOURCES DE BÚSQUEDA
//////////////////////////////////////////////////////////////////////////////////////////////////////////////// 
        if (DEBUG)
            R01FLog.to(LOGCATEGORY_SESSION).info("\r\n\r\n[ORCHESTRATOR]-PASO 2: Crear los ejecutores de b\ufffdsquedas de cada uno de los origenes ---------------------------------------------------");
        // Keyed by source oid and handed to the multiplexor as is; if two kept sources had the
        // same oid, put would keep only the later performer.
        Map srcsSearchPerformers = new HashMap(sourcesToSearch.size());
        R01KSearchPerformer srcSearchPerformer = null;
        it = sourcesToSearch.iterator();
        while (it.hasNext()) {
            currSearchSrc = (R01MSearchSource)it.next();
            if (DEBUG)
                R01FLog.to(LOGCATEGORY_SESSION).fine(new StringBuffer()
                                                                    .append("\t\t-Origen de resultados: ")
                                                                    .append(currSearchSrc.getOid())
                                                                    .append(" > ")
                                                                    .append((String)currSearchSrc.getName().get(searchSessionLang))
                                                                    .toString());

            // Verificar que se ha definido el search performer
            if (currSearchSrc.getActiveSearchPerformer() == null || currSearchSrc.getActiveSearchPerformer().getImplClassName() == null) {
                // A source without a performer class is logged as severe and skipped rather than
                // ending the session; the session fails only if no kept source yields a performer.
                R01FLog.to(LOGCATEGORY_SESSION).severe(new StringBuffer()
                                                                     .append("El origen de resultados ")
                                                                     .append(currSearchSrc.getOid())
                                                                     .append(" NO est\ufffd correctamente configurado (no se define el searchPerformer). Revisa el XML de configuraci\ufffdn del cluster!. NO SE BUSCARAN RESULTADOS EN ESTE ORIGEN!!!")
                                                                     .toString());
                // Skipping here means the source is missing from the performer map, so it gets no
                // init call and no entry in the init result.
                continue;
            }

            // A reflection failure inside _instanceSearchPerformer is thrown, not skipped, so one
            // source with a bad class name stops the whole init, unlike a source with no performer
            // configured.
            srcSearchPerformer = _instanceSearchPerformer(currSearchSrc.getOid(),currSearchSrc.getActiveSearchPerformer());
            if (srcSearchPerformer != null)
                srcsSearchPerformers.put(currSearchSrc.getOid(),
                                         srcSearchPerformer);
        }
        // Reached with an empty map when every kept source lacked a performer configuration.
        if (srcsSearchPerformers.size() == 0)
            throw new R01MSearchInitializeException("No se han podido instanciar los ejecutores de b\ufffdsquedas en los or\ufffdgenes de resultados!!!");

//////////////////////////////////////////////////////////////////////////////////////////////////////////////// 
// 	PASO 3: MULTIPLEXAR LA LLAMADA A *INIT*: INSTANCIAR EL MULTIPLEXOR
////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        if (DEBUG)
            R01FLog.to(LOGCATEGORY_SESSION).info("\r\n\r\n[ORCHESTRATOR]-PASO 3: Multiplexar la llamada a init: instanciar el multiplexor -------------------------------------------");
        // The multiplexor kind depends on the number of performers created, not on the number of
        // sources kept. Example: three kept sources, two of them without a performer class, leave
        // one performer and so use the serial multiplexor.
        R01KSearchSessionInitMultiplexor initMux = _instanceInitMultiplexor(srcsSearchPerformers.size());
        if (initMux == null)
            throw new R01MSearchInitializeException("No se ha podido instanciar un multiplexor de fase de inicializaci\ufffdn de la b\ufffdsqueda!!!");

//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
// 	PASO 4: INICIALIZACIÓN: multiplexar la llamada a init en todos los orígenes
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// 
        if (DEBUG)
            R01FLog.to(LOGCATEGORY_SESSION).info("\r\n\r\n[ORCHESTRATOR]-PASO 4: Inicializar los or\ufffdgenes de resultados -------------------------------------------------------------");
        // A new listener for each call collects the results of each source's init; the code reads
        // it right after multiplexInitPhase returns, so it relies on that call not returning until
        // the results have been delivered.
        R01KSearchSourceInitEventListenerImpl initEventListener = new R01KSearchSourceInitEventListenerImpl();
        initMux.multiplexInitPhase(searchSessionOid,
                                   searchSessionLang,
                                   qry,
                                   guideFutureElements,
                                   lazy,
                                   srcsSearchPerformers,
                                   initEventListener);

        ////////////////////////////////////////////////////////////////////////////////////////////////////////////// 
        // Recuperar el resultado de la inicialización
        //////////////////////////////////////////////////////////////////////////////////////////////////////////////// 
        if (DEBUG)
            R01FLog.to(LOGCATEGORY_SESSION).info("\r\n\r\n[ORCHESTRATOR]-PASO 5: Todos los or\ufffdgenes de resultados est\ufffdn inicializados!!!! -------------------------------------------");
        // The listener's result is returned even when no source reported back; only the log
        // message differs, so a caller sees an empty sources map rather than an exception.
        R01MSessionSearchInitResult srchInitResult = initEventListener.getSessionSearchInitResult();
        if (!srchInitResult.getSourcesInitResults().isEmpty()) {
            R01MSearchSourceInitResult currSrcInitResult = null;
            R01MSearchSource srchSrc = null;
            it = srchInitResult.getSourcesInitResults().values().iterator();
            while (it.hasNext()) {
                currSrcInitResult = (R01MSearchSourceInitResult)it.next();

                // bind the sourceName & the pubTargets
                if (currSrcInitResult.getSourceDetails() == null) currSrcInitResult.setSourceDetails(new R01MSearchSourceResume());
                // The display name is filled in only when the performer did not set one, taken
                // from the configured source's names for the session language.
                if (currSrcInitResult.getSourceDetails().getSourceName() == null) { 
                    // The source configuration is looked up again by query context and the oid
                    // reported in the result, not reused from the selection loop.
                    srchSrc = SEARCH_ORCHESTRATOR_CONFIG.getSearchSourceCfg(qry.getContext(), currSrcInitResult.getSourceOid());
                    currSrcInitResult.getSourceDetails().setSourceName((String)srchSrc.getName().get(searchSessionLang));
                }
                // Publication targets are copied from the source configuration only when the
                // performer left them null, so values the performer did set are kept.
                if (currSrcInitResult.getSourceDetails().getAvailablePublicationTargets() == null) { 
                    srchSrc = SEARCH_ORCHESTRATOR_CONFIG.getSearchSourceCfg(qry.getContext(), currSrcInitResult.getSourceOid());
                    currSrcInitResult.getSourceDetails().setAvailablePublicationTargets(srchSrc.getAvailablePublicationTargets());
                }
                
                // The element count in this line comes from the result's pager and is only read
                // for the log message.
                if (DEBUG)
                    R01FLog.to(LOGCATEGORY_SESSION).fine(new StringBuffer()
                                               .append("\t-origen ")
                                               .append(currSrcInitResult.getSourceDetails().getSourceName())
                                               .append(" oid=")
                                               .append(currSrcInitResult.getSourceOid())
                                               .append(" ")
                                               .append(currSrcInitResult.getPager().getElementCount())
                                               .append(" elementos")
                                               .toString());
            }
            // The total init time and the number of sources that reported are logged only in debug
            // mode and do not change the returned result.
            if (DEBUG)
            R01FLog.to(LOGCATEGORY_SESSION).info(new StringBuffer()
                                                               .append(":::::Sesion de b\ufffdsqueda INICIALIZADA: (")
                                                               .append(srchInitResult.getInitPerformMillis())
                                                               .append(" msg), ")
                                                               .append(srchInitResult.getSourcesInitResults().size())
                                                               .append(" or\ufffdgenes inicializados\r\n")
                                                               .append("oooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooo\r\n")
                                                               .append("oooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooooo\r\n\r\n\r\n")
                                                               .toString());
        } else {
            // A session where no source reported back is only warned about when debug logging is
            // on; the method still returns normally.
            if (DEBUG)
                R01FLog.to(LOGCATEGORY_SESSION).warning(":::::NO se ha inicializado NING\ufffdN origen de resultados!!!!");
        }
        // The same result object the listener built, now with the missing names and targets filled
        // in.
        return srchInitResult;
    }
    /**
     * Executes a search on the search source identified by source oid.
     * @param searchEngineId 		search engine config id
     * @param context				installation context
     * @param searchSessionOid		session oid
     * @param searchSessionLang		search langhage 
     * @param sourceOid				search source oid
     * @param qry					query
     * @param pageNum				page number to search
     * @param pageFirstElementOid	...
     * @param pageLastElementOid	...
     * @return An Array of {@link R01MSearchResultItem} with the results
     * @throws R01MSearchPerformerException 
     */
    public R01MSearchResultItem[] execGetResults(final String searchEngineId,
                                                 final String context,
                                                 final String searchSessionOid,
                                                 final String searchSessionLang,
                                                 String sourceOid,
                                                 R01MQueryObject qry,
                                                 final int pageNum,
                                                 Object pageFirstElementOid,
                                                 Object pageLastElementOid)
    throws R01MSearchPerformerException {
        // Verificar que se ha cargado la configuración
        if (SEARCH_ORCHESTRATOR_CONFIG == null)
            throw new R01MSearchPerformerException("No se puede utilizar el buscador ya que NO se ha podido cargar su configuracion!!!");

        // verificar que la query no es nula y tiene oid
        if (qry == null)
            throw new R01MSearchPerformerException(new StringBuffer()
                                                                  .append("La query de b\ufffdsqueda es nula!!!. No se pueden obtener resultados del origen ")
                                                                  .append(sourceOid)
                                                                  .toString());
        // Same oid fallback as in execInitSession, repeated because this public method can be
        // called with a query object that has no oid.
        if (qry.getQueryOid() == null) {
            try {
                qry.setQueryOid(R01MUtils.generateNewOid(R01MConstants.SEARCHENGINE_APPCODE));
            } catch (GUIDDispenserException guidDispEx) {
                guidDispEx.printStackTrace(System.out);
                qry.setQueryOid("noOid");
            }
            if (DEBUG)
                R01FLog.to(LOGCATEGORY_SESSION).info(new StringBuffer()
                                                                   .append("La query NO ten\ufffda OID, as\ufffd que se ha generado uno por defecto: ")
                                                                   .append(qry.getQueryOid())
                                                                   .toString());
        }

        // Obtener los resultados
        R01MSearchResultItem[] outResults = null;
        R01KSearchPerformer srcSearchPerformer = null;

        // The source configuration is found by the query's context together with sourceOid; if the
        // lookup returns null, the exception in the else branch is thrown.
        R01MSearchSource srchSrcCfg = SEARCH_ORCHESTRATOR_CONFIG.getSearchSourceCfg(qry.getContext(),
                                                                                     sourceOid);
        if (srchSrcCfg != null) {
            try {
                // A new performer is created for every page request and nothing from the init
                // phase is reused; the performer is given only the session oid, language, source
                // oid, query and page bounds.
                srcSearchPerformer = _instanceSearchPerformer(sourceOid,srchSrcCfg.getActiveSearchPerformer());
            } catch (R01MSearchInitializeException srchInitEx) {
                // The init-phase exception is rewrapped as the performer exception, the only
                // checked type this method declares, with the message extended by source and
                // context and the original kept as cause.
                throw new R01MSearchPerformerException(new StringBuffer()
                                                                        .append("Error al instanciar el searchPerformer para el origen ")
                                                                        .append(sourceOid)
                                                                        .append(" en el contexto ")
                                                                        .append(qry.getContext())
                                                                        .append(": ")
                                                                        .append(srchInitEx.getMessage())
                                                                        .toString(),srchInitEx);
            }
            // The page bounds are passed through without change; what they mean is left to the
            // performer's search.
            outResults = srcSearchPerformer.search(searchSessionOid,
                                                   searchSessionLang,
                                                   sourceOid,
                                                   qry,
                                                   pageNum,
                                                   pageFirstElementOid,
                                                   pageLastElementOid);
        } else {
            // Thrown when no source with this oid exists in the query's context, so no performer
            // is created at all.
            throw new R01MSearchPerformerException(new StringBuffer()
                                                                    .append("No se puede encontrar la configuraci\ufffdn del origen ")
                                                                    .append(sourceOid)
                                                                    .append(" con el contexto ")
                                                                    .append(qry.getContext())
                                                                    .append(": NO se puede instanciar el searchPerformer y NO se puede ejecutar la b\ufffdsqueda!")
                                                                    .toString());
        }
        // Returned as the performer gave it, with no filtering or copying here.
        return outResults;
    }
    /**
     * Composes the engine query for the search source identified by source oid.
     * @param searchEngineId 		search engine config id
     * @param context				installation context
     * @param searchSessionOid		session oid
     * @param searchSessionLang		search langhage 
     * @param sourceOid				search source oid
     * @param qry					query
     * @param pageNum				page number to search
     * @param pageFirstCod			...
     * @param pageLastCod			...
     * @return a String with the engine query
     * @throws R01MSearchPerformerException 
     */
    public String execGetSearchEngineQuerySentence(final String searchEngineId,
                                                 final String context,
                                                 final String searchSessionOid,
                                                 final String searchSessionLang,
                                                 String sourceOid,
                                                 R01MQueryObject qry,
                                                 final int pageNum,
                                                 Object pageFirstCod,
                                                 Object pageLastCod)
    throws R01MSearchPerformerException {

        // Obtener la query usada en la búsqueda
        String outQuery = null;
        // Local for the performer created below; it is not kept after the method returns.
        R01KSearchPerformer srcSearchPerformer = null;

        // The lookup matches execGetResults: the query's context and sourceOid select the source
        // configuration.
        R01MSearchSource srchSrcCfg = SEARCH_ORCHESTRATOR_CONFIG.getSearchSourceCfg(qry.getContext(),
                                                                                     sourceOid);
        if (srchSrcCfg != null) {
            try {
                // The performer is created the same way as in execGetResults, so a reflection
                // failure surfaces as the same wrapped performer exception.
                srcSearchPerformer = _instanceSearchPerformer(sourceOid,srchSrcCfg.getActiveSearchPerformer());
            } catch (R01MSearchInitializeException srchInitEx) {
                throw new R01MSearchPerformerException(new StringBuffer()
                                                                        .append("Error al instanciar el searchPerformer para el origen ")
                                                                        .append(sourceOid)
                                                                        .append(" en el contexto ")
                                                                        .append(qry.getContext())
                                                                        .append(": ")
                                                                        .append(srchInitEx.getMessage())
                                                                        .toString(),srchInitEx);
            }
            // Only composes the query text, passing false as the first argument, and returns it
            // without running a search.
            outQuery = srcSearchPerformer.composeSearchQuery(false, searchSessionOid,
                                                   searchSessionLang,
                                                   sourceOid,
                                                   qry,
                                                   pageNum,
                                                   pageFirstCod,
                                                   pageLastCod);
        } else {
            // Same message as in execGetResults, thrown when the source oid is not configured for
            // the query's context.
            throw new R01MSearchPerformerException(new StringBuffer()
                                                                    .append("No se puede encontrar la configuraci\ufffdn del origen ")
                                                                    .append(sourceOid)
                                                                    .append(" con el contexto ")
                                                                    .append(qry.getContext())
                                                                    .append(": NO se puede instanciar el searchPerformer y NO se puede ejecutar la b\ufffdsqueda!")
                                                                    .toString());
        }
        // The composed text exactly as the performer built it.
        return outQuery;
    }



/////////////////////////////////////////////////////////////////////////////////////////////
// PRIVATE METHODS
/////////////////////////////////////////////////////////////////////////////////////////////
    private static R01KSearchPerformer _instanceSearchPerformer(final String searchSourceOid,R01MSearchSourcePerformer searchPerformerCfg)
    throws R01MSearchInitializeException {
        // Stays null only if the reflection call itself returns null; any ReflectionException
        // leaves through the catch below.
        R01KSearchPerformer performer = null;

        if (DEBUG)
            R01FLog.to(LOGCATEGORY_SESSION).fine(new StringBuffer()
                                                               .append("...instanciando el SearchPerformer con la implementacion en la clase: ")
                                                               .append(searchPerformerCfg.getImplClassName())
                                                               .toString());

        // Each setter runs only after the instance has been created, so a reflection failure never
        // leaves a performer half configured.
        try {
            // The class is loaded by its configured name; the cast means a class that does not
            // implement R01KSearchPerformer ends in a ClassCastException, which is not a
            // ReflectionException and so is not wrapped here.
            performer = (R01KSearchPerformer)ReflectionUtils.getObjectInstance(searchPerformerCfg.getImplClassName());
            // The performer id comes from the performer configuration, while the source oid below
            // comes from the caller, so one performer configuration can serve several sources.
            performer.setSearchPerformerId(searchPerformerCfg.getId());
            // The performer tags its result items with the oid of the source it searches.
            performer.setSearchSourceOid(searchSourceOid);
            // The native date format is passed to the performer exactly as it appears in the
            // configuration, without any check or conversion here.
            performer.setNativeDateFormat(searchPerformerCfg.getNativeDateFormat());
            // The configured properties are copied into a new Properties object, so the performer
            // gets its own instance; when none are configured, setProperties is not called and the
            // performer keeps whatever it had.
            if (searchPerformerCfg.getProperties() != null) {
                Properties props = new Properties();
                props.putAll(searchPerformerCfg.getProperties());
                performer.setProperties(props);
            }
        } catch (ReflectionException refEx) {
            // The wrapped message names the class that failed, and the ReflectionException is kept
            // as the cause.
            throw new R01MSearchInitializeException(new StringBuffer().append("Error al instanciar el searchPerformer ")
                                                                                 .append(searchPerformerCfg.getImplClassName())
                                                                                 .append(": ")
                                                                                 .append(refEx.getMessage())
                                                                                 .toString(),refEx);
        }

        // A performer created and configured for this call alone; callers do not cache it.
        return performer;
    }
    /**
     * Chooses the serial class when numSrcs is exactly 1 and the job-manager class for any other
     * count, then creates it through a constructor taking one Properties argument, using the
     * properties read at class load. Example: 1 gives the serial implementation; 2 or more give
     * the job-manager one, and execInitSession never calls this with 0 because it throws first.
     */
    private static R01KSearchSessionInitMultiplexor _instanceInitMultiplexor(int numSrcs)
    throws R01MSearchInitializeException {
        R01KSearchSessionInitMultiplexor initMux = null;
        try {
            // Exactly one performer is the only case sent to the serial multiplexor; every other
            // count takes the else branch.
            if (numSrcs == 1) {	// utilizar un multiplexor EN SERIE para la llamada  init()
                if (DEBUG)
                    R01FLog.to(LOGCATEGORY_SESSION).info(new StringBuffer()
                                               .append("\t-hay UN UNICO origen de resultados... utilizar el multiplexor en serie: ")
                                               .append(SERIAL_INITMULTIPLEXOR_IMPL)
                                               .toString());
                // A missing class name is reported with the property path to add, and this check
                // runs before any reflection call.
                if (SERIAL_INITMULTIPLEXOR_IMPL == null)
                    throw new R01MSearchInitializeException("No se ha definido la implementacion del multiplexor de llamadas a la inicializaci\ufffdn de b\ufffdsquedas en el fichero r01k.properties.xml: Falta la propiedad initMultiplexor/multiplexorImpl@id='serial'/implClassName");

                
                // The class is created through its constructor that takes one Properties argument,
                // passing the same static properties instance on each call; the trailing true is
                // passed to ReflectionUtils unchanged.
                initMux = (R01KSearchSessionInitMultiplexor)ReflectionUtils.getObjectInstance(SERIAL_INITMULTIPLEXOR_IMPL,
                                                                                              new Class[] {Properties.class},
                                                                                              new Object[] {SERIAL_INITMULTIPLEXOR_IMPL_PROPS},
                                                                                              true);
            } else {// utilizar un multiplexor "JOB MANAGER" (cada una de las llamadas a init se realiza en segundo plano) ****  POR DEFECTO *****
                if (DEBUG)
                    R01FLog.to(LOGCATEGORY_SESSION).info(new StringBuffer()
                                               .append("\t-hay VARIOS origenes de resultados... utilizar el multiplexor en paralelo: ")
                                               .append(JOBMANAGER_INITMULTIPLEXOR_IMPL)
                                               .toString());
                // The same check for the job-manager class name, so a missing name is reported
                // before any reflection call.
                if (JOBMANAGER_INITMULTIPLEXOR_IMPL == null)
                    throw new R01MSearchInitializeException("No se ha definido la implementacion del multiplexor de llamadas a la inicializaci\ufffdn de b\ufffdsquedas en el fichero r01k.properties.xml: Falta la propiedad initMultiplexor/multiplexorImpl@id='jobManager'/implClassName");

                
                // Same construction as the serial case, with the job-manager class name and its
                // own static properties.
                initMux = (R01KSearchSessionInitMultiplexor)ReflectionUtils.getObjectInstance(JOBMANAGER_INITMULTIPLEXOR_IMPL,
                                                                                              new Class[] {Properties.class},
                                                                                              new Object[] {JOBMANAGER_INITMULTIPLEXOR_IMPL_PROPS},
                                                                                              true);

            }
        } catch (ReflectionException refEx) {
            // Any reflection failure, for either kind of multiplexor, becomes an initialization
            // exception that stops the session.
            throw new R01MSearchInitializeException(new StringBuffer()
                                                                   .append("No se ha podido instanciar el multiplexor de la fase de inicializaci\ufffdn de b\ufffdsquedas: ")
                                                                   .append(refEx.getMessage())
                                                                   .toString(),refEx);
        }

        // Null only if the reflection call returned null, which execInitSession turns into an
        // exception.
        return initMux;
    }

}
