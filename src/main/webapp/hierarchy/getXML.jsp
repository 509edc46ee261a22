<%@ page contentType="text/xml; charset=UTF-8" import="com.garderen.wcm.common.WCMSpringContextLoader,com.garderen.wcm.hierarchy.service.*,com.garderen.wcm.hierarchy.ui.NodeTransformationJSImpl,org.springframework.beans.factory.BeanFactory" %><%--
  The dhtmlxTree XML of the tree "type" (Channel, Classification, Project, ContentType) below node "id"
  ("0" or none: the root). "rid": the content item whose associations come checked, or a comma-separated
  list of ids to check. "js": the name of the tag's div, to answer the tree's JavaScript instead.
--%><%
    BeanFactory factory = WCMSpringContextLoader.getContext(application);
    IHierarchyService service = (IHierarchyService) factory.getBean(HierarchyServiceLocator.getHierarchyServiceName(request.getParameter("type")));
    String id = request.getParameter("id");
    String rid = request.getParameter("rid");
    String js = request.getParameter("js");
    if (js != null) {
        NodeTransformationJSImpl transformation = (NodeTransformationJSImpl) factory.getBean("transformationJSImplBean");
        transformation.setTreeName(js + "DHTMLxTree");
        response.setContentType("text/javascript; charset=UTF-8");
        out.print(transformation.transform(service.getINode(id, 1)));
    } else {
        out.print(rid == null ? service.getHierarchyXML(id)
                : rid.indexOf(',') < 0 ? service.getHierarchyXML(id, rid) : service.getHierarchyXML(id, rid.split(",")));
    }
%>
