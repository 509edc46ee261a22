package com.garderen.wcm.widgets.wcmrelator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Implementations handle one relator action taken from the request and return the result name used
 * to decide where to navigate next.
 */
public interface IWCMRelatorAction {

  String RELATOR_ADD = "relatorAdd";

  String RELATOR_EDIT = "relatorEdit";

  String RELATOR_REMOVE = "relatorRemove";

  String RELATOR_MOVE_UP = "relatorMoveUp";

  String RELATOR_MOVE_DOWN = "relatorMoveDown";

  String RELATOR_ACTION_NAME = "relatorActionName";


  /**
   * Performs the action indicated.
   *
   * @param request
   * @param response
   * @return the result to navigate to after processing
   */

  String doAction(HttpServletRequest request, HttpServletResponse response);

}
