package com.garderen.wcm.util;

import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.common.ProjectItemBundle;
import com.garderen.cms.client.common.ProjectItemBundleFlags;
import com.garderen.cms.client.common.StaticFileBundle;
import com.garderen.cms.client.common.StaticFileBundleFlags;
import com.garderen.cms.client.javabean.CMS;
import com.garderen.cms.client.javabean.FileItem;
import com.garderen.config.client.common.ConfigException;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.CustomerMsg;
import com.garderen.util.IVgnErrorCode;
import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.io.Serializable;
import java.rmi.RemoteException;

import org.apache.struts.action.ActionErrors;

/**
 * Static utility methods for the VCM Custom SDK.
 */
public class VCMUtils implements Serializable {

    /**
     * Returns the name representing the current data stage.
     * @return java.lang.String
     * @exception com.garderen.as.client.exception.ApplicationException
     *            if the stage name cannot be determined.
     */
    public static String getCurrentStageName() throws ApplicationException {
    	// Any failure reading the stage, including a null link in the component chain, is rethrown
    	// as an ApplicationException with ILLEGAL_STATE, so a failed lookup is never reported as
    	// null.
    	String stageName = null;
    	try {   		
    		stageName = ConfigUtil.getASComponent().getCDSComponent().getStageComponent().getName();
    	} catch (Exception e) {
    		throw getApplicationException(
    				VCMErrorCode.ILLEGAL_STATE,
    				VCMUtils.class,
    				"Failed to determine current stage name", //$NON-NLS-1$
    				e);
		}   		
        return stageName;
    }

    /**
     * Returns true if logged in to the management stage. Otherwise false.
     * @return boolean
     * @exception com.garderen.as.client.exception.ApplicationException
     *            if the current stage cannot be determined.
     */
    public static boolean isMgmtStage() throws ApplicationException {
    	// Any failure asking for the stage is rethrown with ILLEGAL_STATE instead of defaulting to
    	// false.
    	boolean inMgmt = false;
    	try {
    		inMgmt = ConfigUtil.getASComponent().inMgmtCDS();
    	} catch (Exception e) {
    		throw getApplicationException(VCMErrorCode.ILLEGAL_STATE, VCMUtils.class,
    				"Failed to determine current stage", e); //$NON-NLS-1$
    	}
        return inMgmt;
    }

    /**
     * Resolves a placement path to the file's project path. Only the project-path flag is set on
     * the bundle request, and the cast assumes the bundle for a FileItem is a StaticFileBundle.
     */
    public static String getFileProjectPathByPlacementPath(String placementPath)
    		throws ConfigException, RemoteException, CMSException {
    	CMS cms = ConfigUtil.getCMS();
    	FileItem fobj = cms.findObjectByPlacementPath(placementPath);
    	StaticFileBundleFlags sflags = new StaticFileBundleFlags();
    	sflags.setProjectPath();
    	StaticFileBundle sbundle = (StaticFileBundle)fobj.getBundle(sflags);
    	return sbundle.getProjectPath();
    }

    /**
     * Returns the ManagedObjectVCMRef
     * @return com.garderen.as.client.common.ref.ManagedObjectVCMRef
     */
    public static ManagedObjectVCMRef getContentInstanceVCMRefFromId(String id) {
        return new ManagedObjectVCMRef(id);
    }

    /**
     * Helper method that will wrap an existing exception if not null and
     * return a new ApplicationException of the proper type.
     */
    public static ApplicationException getApplicationException(IVgnErrorCode code,
    		Object source, String msg, Throwable exception) {
        // A null source falls back to VCMUtils.class so ApplicationException.getOne always
        // receives one.
        if (source == null) {
        	source = VCMUtils.class;
        }
        // An empty message is built from the cause, e.g. "java.io.IOException: Connection reset";
        // with no cause it becomes "Unknown error".
        if (WidgetUtils.isEmpty(msg)) {
        	if (exception == null) {
        		msg = "Unknown error"; //$NON-NLS-1$
        	} else {
	            msg = exception.getClass().getName() + ": " //$NON-NLS-1$
	            	+ exception.getLocalizedMessage();
        	}
        }
        MsgObject mo = CustomerMsg.getMsgObject(msg);
        VgnException ve = null;
        // Without a cause the inner VgnException carries no code; the code still reaches the outer
        // exception through getOne.
        if (exception == null) {
            ve = new VgnException(mo);
        } else {
        	ve = new VgnException(code, mo, exception);
        }
        return ApplicationException.getOne(code, source, ve);
    }

    /**
     * Helper method that will wrap an existing exception if not null and
     * return a new ApplicationException of the proper type.
     */
    public static ApplicationException getApplicationException(
    		Object source, MsgObject msg, Throwable exception) {
        if (source == null) {
        	source = VCMUtils.class;
        }
        if (msg == null) {
        	msg = CustomerMsg.getMsgObject("Unknown Error"); //$NON-NLS-1$
        }
        // This overload always reports APPLICATION_ERROR; use the IVgnErrorCode variant for a
        // specific code.
        VCMErrorCode code = VCMErrorCode.APPLICATION_ERROR;
        VgnException ve = null;
        if (exception == null) {
            ve = new VgnException(msg);
        } else {
        	ve = new VgnException(code, msg, exception);
        }
        return ApplicationException.getOne(code, source, ve);
    }

    /**
     * Helper method that will wrap an existing exception if not null and
     * return a new ApplicationException of the proper type.
     */
    public static ApplicationException getApplicationException(MsgObject msg, Throwable exception) {
    	Class source = VCMUtils.class;
    	return getApplicationException(source, msg, exception);
    }

    /**
     * Logs at debug level only: the method, an optional msg=..., the exception class and
     * e.msg=..., each on its own line. A null logger does nothing.
     */
    public static void debugOnException(ContextLogger _logger, Exception e,
    		String method, String msg) {
        if (_logger == null) {
        	return;
        }
        if (_logger.isDebugEnabled()) {
	        StringBuffer sb = new StringBuffer(method);
	        // With a null e, e.getClass() throws NullPointerException; the catch appends
	        // "debugLine:" and that message so the line is still logged, then without a throwable.
	        try {
	            if (!WidgetUtils.isEmpty(msg)) {
	                sb.append("\n");  //$NON-NLS-1$
	            	sb.append("msg="); //$NON-NLS-1$
	                sb.append(msg);
	            }
                sb.append("\n");  //$NON-NLS-1$
	            sb.append("exception=");  //$NON-NLS-1$
	            sb.append(e.getClass().getName());
                sb.append("\n"); //$NON-NLS-1$
	            sb.append("e.msg=" + e.getLocalizedMessage()); //$NON-NLS-1$
	        } catch (Exception e1) {
                e1.printStackTrace();
                sb.append("debugLine:"); //$NON-NLS-1$
                sb.append(e1.getLocalizedMessage());
            }
            if (e == null) {
                _logger.debug(sb.toString());
            } else {
                _logger.debug(sb.toString(), e);
            }
        }
    }

    /**
     * Looks up by content management id with LOB streaming switched on; the cast assumes the id
     * names a content instance.
     */
    public static ContentInstance lookupContentInstance(String id)
    	throws ApplicationException, ValidationException
    {
        ManagedObjectVCMRef vref = new ManagedObjectVCMRef(id);
        RequestParameters rp = new RequestParameters();
        rp.setStreamLobs(true);
        return (ContentInstance)ContentInstance.findByContentManagementId(vref, rp);
    }

    /**
     * Returns the name of the object with the given content management Id,
     *   or null if an id is not passed in
     * @param String Id - content management Id for the object
     * @param boolean returnFullyQualifiedName - return the name of the object
     *   as well as the project path (Project/Path/To/ObjectName) or just the name (ObjectName)
     * @return String - name of the object or null
     */
    public static String getVCMObjectNameById(String Id, boolean returnFullyQualifiedName)
    	throws ApplicationException
    {
        String result = null;
        // An empty Id skips the lookup and returns null; the Id itself must not be null.
        if ((Id.length() > 0)) {
        	try {
        		// Both project path and name are requested so either branch below can read its
        		// field.
        		ProjectItemBundleFlags flags = new ProjectItemBundleFlags();
        		flags.setProjectPath();
        		flags.setName();
        		ProjectItemBundle bundle = (ProjectItemBundle)
        				ConfigUtil.getCMS().getBundle(new ObjectId(Id), flags);
        		if (returnFullyQualifiedName) {
        			result = bundle.getProjectPath();
        		} else {
        			result = bundle.getName();
        		}
        	} catch (CMSException e) {
        		// CMS, remote and config failures all map to ERR_CMS_OBJECT_NOT_FOUND, keeping the
        		// cause's message.
        		throw getApplicationException(
        				VCMErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
        				VCMUtils.class,
        				e.getLocalizedMessage(),
        				e);
        	} catch (RemoteException e) {
        		throw getApplicationException(
        				VCMErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
        				VCMUtils.class,
        				e.getLocalizedMessage(),
        				e);
        	} catch (ConfigException e) {
        		throw getApplicationException(
        				VCMErrorCode.ERR_CMS_OBJECT_NOT_FOUND,
        				VCMUtils.class,
        				e.getLocalizedMessage(),
        				e);
        	}
        }
        return result;
    }

    /**
     * Returns the name of the object with the given content management Id,
     *   or null if an id is not passed in or the lookup fails
     * @param String Id - content management Id for the object
     * @param boolean returnFullyQualifiedName - if false return the name of the object,
     *   else return the name of the object as well as the project path (Project/Path/To/ObjectName)
     * @return String - name of the object or null
     */
    public static String getVCMObjectNameById(String Id,
    		boolean returnFullyQualifiedName, ActionErrors errors)
    {
        // On failure the error is added to errors under the ApplicationException class name and
        // null is returned, so errors must be non-null whenever the lookup can fail.
        String result = null;
    	try {
    		result = getVCMObjectNameById(Id, returnFullyQualifiedName);
        } catch (ApplicationException e) {
        	MsgObject msg = CustomerMsg.getMsgObject(e.getLocalizedMessage());
        	VgnException ve = new VgnException(
        			VCMErrorCode.APPLICATION_ERROR, msg, e);
        	errors.add(ApplicationException.class.getName(),
        			new VgnActionError(ve));
    	}
    	return result;
    }

    /**
     * Returns the name of the ContentType with the given content management Id,
     *   or null if an id is not passed in or the lookup fails
     * @param String Id - content management Id for the ContentType
     * @return String - ContentType name or null
     */
	public static String getContentTypeNameById(String Id, ActionErrors errors) {
        // Same reporting as the object-name variant: failures go into errors keyed by the
        // ApplicationException class name, and null is returned.
        String result = null;
    	try {
    		result = getContentTypeNameById(Id);
        } catch (ApplicationException e) {
        	MsgObject msg = CustomerMsg.getMsgObject(e.getLocalizedMessage());
        	VgnException ve = new VgnException(
        			VCMErrorCode.APPLICATION_ERROR, msg, e);
        	errors.add(ApplicationException.class.getName(),
        			new VgnActionError(ve));
    	}
    	return result;
	}

	/**
     * Returns the name of the ContentType with the given content management Id,
     *   or null if an id is not passed in
     * @param String Id - content management Id for the ContentType
     * @return String - ContentType name or null
     */
    public static String getContentTypeNameById(String id) throws ApplicationException {
        String result = null;
        // An empty id returns null without a lookup; an id that finds no type also returns null.
        if ((id.length() > 0)) {
        	try {
		        ContentType ct = null;
		        ManagedObjectVCMRef vcmRef = new ManagedObjectVCMRef(id);
		        ct = (ContentType)ContentType.findByContentManagementId(vcmRef, null);
		        if (ct != null) {
					ContentTypeData ctd = (ContentTypeData)ct.getData();
					result = ctd.getName();
				}
        	} catch (ApplicationException e) {
        		throw e;
        	} catch (ValidationException e) {
        		throw getApplicationException(
        				VCMErrorCode.VALIDATION_ERROR,
        				VCMUtils.class,
        				e.getLocalizedMessage(),
        				e);
        	}
        }
		return result;
    }

    /**
     * Helper method that will wrap an existing exception if not null and
     * return a new ValidationException of the proper type.
     */
    public static ValidationException getValidationException(IVgnErrorCode code,
    		Object source, String msg, Throwable ex) {
        if (source == null) {
        	source = VCMUtils.class;
        }
        if (WidgetUtils.isEmpty(msg)) {
        	if (ex == null) {
        		msg = "Unknown error"; //$NON-NLS-1$
        	} else {
	            msg = ex.getClass().getName() + ": " //$NON-NLS-1$
	            	+ ex.getLocalizedMessage();
        	}
        }
        MsgObject mo = CustomerMsg.getMsgObject(msg);
        // Unlike getApplicationException, a cause is always supplied: with none, an
        // IllegalStateException carrying the resolved message takes its place.
        if (ex == null) {
        	ex = new IllegalStateException(msg);
        }
        ValidationException ve = ValidationException.getOne(code,
        		source, mo, ex);
        return ve;
    }

}
