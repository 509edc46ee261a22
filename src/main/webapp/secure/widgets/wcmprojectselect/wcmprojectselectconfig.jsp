<%-- Configuration page of the project select widget: posts pageSize, projectType, defaultProject, rootProject,
     selectRootProjects, showRootProject, enableCreateProjects and the base fields. --%><%@
 page import="com.garderen.wcm.widgets.wcmprojectselect.WCMProjectSelectWidget, com.garderen.wcm.util.widgets.WidgetUtils" %><%
WCMProjectSelectWidget w = (WCMProjectSelectWidget) WidgetUtils.getWidgetFromRequest(request);
%>
<fieldset><legend>Project select</legend>
Page size <%= text("pageSize", e(w.getPageSize())) %>
Projects <%= select("projectType", w.getProjectType(), "content=content,templating=templating,contentTypes=content types") %><br/>
Default project <%= text("defaultProject", e(w.getDefaultProject())) %> root project <%= text("rootProject", e(w.getRootProject())) %><br/>
<label><input type="checkbox" name="selectRootProjects" value="true"<%= "true".equals(w.getSelectRootProjects()) ? " checked" : "" %>/> Root projects selectable</label>
<label><input type="checkbox" name="showRootProject" value="true"<%= "true".equals(w.getShowRootProject()) ? " checked" : "" %>/> Show root project</label>
<label><input type="checkbox" name="enableCreateProjects" value="true"<%= "true".equals(w.getEnableCreateProjects()) ? " checked" : "" %>/> Allow creating projects</label>
</fieldset>
<%@ include file="/secure/widgets/base/wcmbaseconfig.jspf" %>
