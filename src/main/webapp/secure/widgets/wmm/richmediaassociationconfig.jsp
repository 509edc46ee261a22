<%-- Configured as a content relator. --%><jsp:include page="/secure/widgets/wcmcontentrelator/wcmcontentrelatorconfig.jsp"/>
