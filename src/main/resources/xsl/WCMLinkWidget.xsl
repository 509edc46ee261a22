<?xml version="1.0" encoding="UTF-8"?>
<!-- View of the link widget: the link tag in the hidden field $formName, shown as it is, and buttons opening
     the link form (/secure/linkForm.do, restricted by the source attribute's settings) or clearing it. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="formName"/>
  <xsl:param name="formInputValue"/>
  <xsl:param name="head"/>
  <xsl:param name="widgetContextPath"/>
  <xsl:param name="unstructuredContentFormName"/>
  <xsl:param name="unstructuredContentTransformer"/>
  <xsl:param name="sourceObjectTypeName"/>
  <xsl:param name="sourceAttrName"/>
  <xsl:template match="/widget">
    <xsl:if test="$head != 'true' and authorizedMode != 'HIDDEN'">
      <xsl:variable name="ctx"><xsl:value-of select="$widgetContextPath"/><xsl:if test="$widgetContextPath = ''">/vgn-wcm-up</xsl:if></xsl:variable>
      <script type="text/javascript" src="{$ctx}/common/scripts/wcmtags.js"></script>
      <input type="hidden" name="{$formName}" value="{$formInputValue}" onchange="wcmPreview('{$formName}')"/>
      <span id="{$formName}_preview" class="wcm-uc-preview"><xsl:value-of select="$formInputValue" disable-output-escaping="yes"/></span>
      <xsl:if test="authorizedMode != 'RO'">
        <input type="button" value="Edit link" onclick="wcmEdit('{$formName}', wcmForm('{$ctx}', 'linkForm', '{$unstructuredContentFormName}', '{$unstructuredContentTransformer}', '{$sourceObjectTypeName}', '{$sourceAttrName}'))"/>
        <input type="button" value="Clear" onclick="wcmClear('{$formName}')"/>
      </xsl:if>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
