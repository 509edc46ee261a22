<?xml version="1.0" encoding="UTF-8"?>
<!-- View of the unstructured content widget: the content text in the hidden field $formName, shown (rendering
     mode "editor": as the renderer URI renders it, else as it is), and buttons opening the form of the content
     (/secure/unstructuredContent.do, answering into the field) or clearing it. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="formName"/>
  <xsl:param name="formInputValue"/>
  <xsl:param name="head"/>
  <xsl:param name="widgetContextPath"/>
  <xsl:param name="unstructuredContentFormName"/>
  <xsl:param name="unstructuredContentTransformer"/>
  <xsl:param name="unstructuredContentRenderingMode"/>
  <xsl:param name="unstructuredContentRendererURI"/>
  <xsl:template match="/widget">
    <xsl:if test="$head != 'true' and authorizedMode != 'HIDDEN'">
      <xsl:variable name="ctx"><xsl:value-of select="$widgetContextPath"/><xsl:if test="$widgetContextPath = ''">/vgn-wcm-up</xsl:if></xsl:variable>
      <xsl:variable name="show">wcmPreview('<xsl:value-of select="$formName"/>', '<xsl:if test="$unstructuredContentRenderingMode = 'editor'"><xsl:value-of select="$unstructuredContentRendererURI"/></xsl:if>', '<xsl:value-of select="$unstructuredContentFormName"/>', '<xsl:value-of select="$unstructuredContentTransformer"/>')</xsl:variable>
      <script type="text/javascript" src="{$ctx}/common/scripts/wcmtags.js"></script>
      <input type="hidden" name="{$formName}" value="{$formInputValue}" onchange="{$show}"/>
      <div id="{$formName}_preview" class="wcm-uc-preview"></div>
      <xsl:if test="authorizedMode != 'RO'">
        <input type="button" value="Edit" onclick="wcmEdit('{$formName}', wcmForm('{$ctx}', 'unstructuredContent', '{$unstructuredContentFormName}', '{$unstructuredContentTransformer}', '', ''))"/>
        <input type="button" value="Clear" onclick="wcmClear('{$formName}')"/>
      </xsl:if>
      <script type="text/javascript"><xsl:value-of select="$show"/>;</script>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
