package com.garderen.wcm.widgets.base.stringloader;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.LoggingManager;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;
import com.garderen.wcm.common.WCMPlugInFactory;
import com.garderen.wcm.common.msg.WidgetMsg;
import com.garderen.wcm.util.VCMUtils;

public class StringLoaderFactory extends WCMPlugInFactory {

  /** Contextual logger for this class.  Logs to category: StringLoaderFactory */
  private static transient ContextLogger logger = LoggingManager.getContextLogger(StringLoaderFactory.class);

  /**
   * The class name goes to getInstance, which may return a shared or a new object. A null result
   * passes the cast and is returned as null.
   */
  public static IStringLoader getStringLoaderInstance(String className) throws ApplicationException {
    // this command may return other objects depending on the context (could be a singleton or newly
    // constructed object.
    Object uncastImpl = getInstance(className);
    try {
      // implementation classes *should* be defined as serializable...
      IStringLoader castImpl = (IStringLoader) uncastImpl;
      return castImpl;
    } catch (ClassCastException e) {
      // The error names the class that was actually loaded and the interface it was expected to
      // implement.
      String[] errorArgs = new String[] { uncastImpl.getClass().getName(), IStringLoader.class.getName() };
      MsgObject msg = WidgetMsg.getMsgObject("2", errorArgs);
      throw VCMUtils.getApplicationException(msg, e);
    }
  }
}
