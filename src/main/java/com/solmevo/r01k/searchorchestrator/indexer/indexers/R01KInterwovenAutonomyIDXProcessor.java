package com.solmevo.r01k.searchorchestrator.indexer.indexers;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.reflection.ReflectionUtils;
import com.solmevo.r01f.xmlproperties.XMLProperties;
import com.solmevo.r01m.context.R01MAuthManager;
import com.solmevo.r01m.exceptions.R01MContentModelException;
import com.solmevo.r01m.exceptions.R01MPortalModelException;
import com.solmevo.r01m.exceptions.R01MSearchIndexerException;
import com.solmevo.r01m.exceptions.R01MSecurityException;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableContent;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexableDocument;
import com.solmevo.r01m.objects.searchengine.indexer.R01MIndexablePortalPage;
import com.solmevo.r01m.services.R01MClientFactory;
import com.solmevo.r01m.services.R01MContentDataAPI;
import com.solmevo.r01m.services.R01MPortalDataAPI;
import com.solmevo.r01m.services.R01MPortalManagerAPI;
import com.solmevo.r01m.utils.R01MConstants;

import java.io.ByteArrayInputStream;
import java.util.Properties;

/**
 * Componente que procesa la informacion de indexacion y:
 * 		- si es indexacion de un contenido, attachea un fichero autonomy.idx en cada documento
 * 		- si es indexacion de una pagina de portal, lo hace en un fichero id_portal-nombrePagina.html.idx
 */
public class R01KInterwovenAutonomyIDXProcessor
     implements R01KIDXProcessor {

///_______________________________________________________________________
///	 METHODS TO IMPLEMENT
///_______________________________________________________________________    
	@Override
    public void setProperties(final Properties props) {
		// NINGUNA PROPERTY
    }
	/**
	 * This processor takes no configuration, so there are no properties to return.
	 */
	@Override
    public Properties getProperties() {
        return null;
    }

///_______________________________________________________________________
///	 METHODS TO IMPLEMENT
///_______________________________________________________________________    
	@Override
    public void processIndexData(final R01MIndexableContent idxCont,
								 final R01MIndexableDocument idxDoc,
								 final String indexData) throws R01MSearchIndexerException {
		// The flag is read on every call, so a configuration change applies to the next document.
		// When it is true, files are only uploaded and left for a later approve or consolidate
		// step.
		boolean delayDocumentIndexOnApprove = 
					XMLProperties.getBoolean(R01MConstants.CONTENTMANAGER_APPCODE,
											 "delayDocumentIndexOnApprove");
		
        // This checks for the exact class, not instanceof, so subclasses such as portal pages skip
        // this branch and fall to the page branch below.
        if (ReflectionUtils.isSameClassAs(idxCont.getClass(),R01MIndexableContent.class)) {
        	//---------- CONTENT
            // Crear la ruta del fichero
    		String autonomyFileDocRelativePath = "autonomy.idx";
    		// ·DEBUG
    		if (R01KAutonomyIndexer.DEBUG) R01FLog.to("r01k.index")
    										 .fine("Escribiendo idx en el fichero: " 
    										      + autonomyFileDocRelativePath + " del documento " + idxDoc.getOid() 
    											  + " del contenido " + idxCont.getOid());

    		// Subir el fichero 
    		try {
    			// The upload runs under the master system user context, whatever user started the
    			// indexing.
    			R01MContentDataAPI model = R01MClientFactory.getContentDataAPI(R01MAuthManager.createMasterSystemUserContext(),
    																		   idxCont.getOid());
    		
    			// Upload
    			model.uploadAttachmentFile(idxDoc.getOid(),
    								  	   autonomyFileDocRelativePath,
    								  	   new ByteArrayInputStream(indexData.getBytes()));
    			// Approve
    			if (!delayDocumentIndexOnApprove) {
    				// Without this submit, the uploaded attachment stays pending until something
    				// else approves it.
    				model.submmitAttachmentFile(idxDoc.getOid(),
    										    autonomyFileDocRelativePath);
    			}
    		}
    		catch (R01MSecurityException secEx) {
    			// Security and model failures are printed and rethrown, so the caller doesn't take
    			// the document as indexed when nothing was uploaded.
    			secEx.printStackTrace(System.out);
    			throw new R01MSearchIndexerException("No se ha podido subir el idx del documento " + idxDoc.getOid() + ": " + secEx.getMessage(),secEx);
    		}
    		catch (R01MContentModelException cmEx) {
    			cmEx.printStackTrace(System.out);
    			throw new R01MSearchIndexerException("No se ha podido subir el idx del documento " + idxDoc.getOid() + ": " + cmEx.getMessage(),cmEx);
    		}
        } 
        else if (idxCont instanceof R01MIndexablePortalPage) {
        	//---------- PAGE
        	
        	//---- una pagina => subir el idx al portal correspondiente
    		try {
    			// Obtener el portal al que pertenece el idx
    			R01MPortalManagerAPI model = R01MClientFactory.getPortalModelAPI(R01MAuthManager.createMasterSystemUserContext(),
    															  				 null);
    			// The page oid is resolved to its owning portal. A page without one is logged and
    			// skipped, and no exception is raised.
    			String portalOid = model.getPageParentPortalOid(idxCont.getOid());
    			
    			// Si no se ha podido obtener el portal al cual pertenece la pagina => no se puede obtener el nombre del 
    			// 		fichero de autonomy en el que volcar dicho idx
    			if (portalOid == null) {
    				// This goes through the severe level and is not guarded by the DEBUG flag, so
    				// it is always logged.
    				R01FLog.to("r01k.index")
    					   .severe("NO se ha podido obtener el idx de la pagina " + idxCont.getOid()
    									+ " ya que no se ha podido obtener el portal al que pertenece");
    			}
    			// si se ha obtenido el portal => subir el idx allí
    			else {
    				// The manager was created with a null portal, and this binds it to the portal
    				// that was resolved.
    				model.setPortalOid(portalOid);
    	    		
    				// Nombre del fichero autonomy que va a contener el idx de la página: portalOid-nombrePagina.html.idx
    	    		String autonomyFileName = portalOid + "-" + idxCont.getInternalName() + ".html.idx";
    	    		
    	    		// ·DEBUG
    	    		if (R01KAutonomyIndexer.DEBUG) R01FLog.to("r01k.index")
						 									 .fine("Escribiendo idx en el fichero: " 
    															   + autonomyFileName + " del lenguaje " + idxDoc.getOid() 
    															   + " de la pagina " + idxCont.getOid()); 
    	    		
    	    		// Subir el fichero al portal y consolidarlo
    	    		R01MPortalDataAPI model2 = R01MClientFactory.getPortalDataAPI(R01MAuthManager.createMasterSystemUserContext(),
    	    																	  portalOid);
    	    		
    	    		// consolidacion off-line
    	    		model2.uploadPortalResource(8,
    	    									autonomyFileName,
    	    								  	new ByteArrayInputStream(indexData.getBytes()));
    	    		
    	    		// Consolidacion "on-line": la actualización del idx de autonomía aparecerá nada más indexar la página
    	    		if (!delayDocumentIndexOnApprove) {
	    	    		// The same resource code 8 used for the upload must be passed here, or a
	    	    		// different resource would be consolidated.
	    	    		model2.consolidatePortalResourceFile(8,
	    	    											 autonomyFileName);
    	    		}
    			}
    		}
    		catch (R01MSecurityException secEx) {
    			// As in the content branch, failures are printed and rethrown. Any other indexable
    			// type falls through both branches and is silently ignored.
    			secEx.printStackTrace(System.out);
    			throw new R01MSearchIndexerException("No se ha podido subir el idx de la pagina " + idxCont.getOid() + ": " + secEx.getMessage(),secEx);
    		}
    		catch (R01MPortalModelException pmEx) {
    			pmEx.printStackTrace(System.out);
    			throw new R01MSearchIndexerException("No se ha podido subir el idx de la pagina " + idxCont.getOid() + ": " + pmEx.getMessage(),pmEx);
    		}
        } 
	}
}
