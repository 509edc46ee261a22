package com.garderen.wcm.widgets.base.transform;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.common.WCMPlugInFactory;
import com.garderen.wcm.common.msg.WidgetErrorMsg;
import com.garderen.wcm.util.VCMUtils;

public class TransformFactory extends WCMPlugInFactory {

  /** Contextual logger for this class.  Logs to category: TransformFactory */
  private static ContextLogger logger = LoggingManager.getContextLogger(TransformFactory.class.getName());

  /**
   * Instantiates the correct ITransformable implementation from the specified 
   * transform name.  The type is a key that is used to lookup the class
   * in the plug-ins XML file, if the className argument is null or empty.
   * 
   * @param typeName the type of transform we want
   * @param className the override class if we do not want to use type
   * @return ITransformable implementation
   * @throws ApplicationException
   */
  public static ITransformable getTransformableInstance(String typeName, String className) throws ApplicationException {
    Object plugInImpl = null;
       
    // A non-empty className always takes precedence, and typeName is then ignored. An empty string
    // counts as absent, like null.
    if ((className != null) && (className.length() > 0)) {
      plugInImpl = getInstance(className);
    } else {
      plugInImpl = getInstance(typeName, true);
    }
    
    try {
      ITransformable transformableImpl = (ITransformable) plugInImpl;
      return transformableImpl;
    } catch (ClassCastException e) {
      String msgArg0;
      // This mirrors the test above, so the error names whichever source was actually used to load
      // the plug-in.
      if ((className == null) || (className.length() <= 0)) {
        msgArg0 = "(type=" + typeName + ")";
      } else {
        msgArg0 = className;
      }
      String[] errorArgs = new String[] { msgArg0, ITransformable.class.getName() };
      // The message arguments are the requested class or type and the expected interface name.
      MsgObject msg = WidgetErrorMsg.getMsgObject("12", errorArgs);
      throw VCMUtils.getApplicationException(msg, e);
    }    
    
  }
}
