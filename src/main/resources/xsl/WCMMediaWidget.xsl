<?xml version="1.0" encoding="UTF-8"?>
<!-- View of the media widget: in tag mode the media tag in the hidden field $formName, shown as it is; in edit
     mode (the value is no tag) the value in a text field. Buttons open the media form (/secure/mediaForm.do)
     or clear the value. -->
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
  <xsl:param name="widgetMode"/>
  <xsl:template match="/widget">
    <xsl:if test="$head != 'true' and authorizedMode != 'HIDDEN'">
      <xsl:variable name="ctx"><xsl:value-of select="$widgetContextPath"/><xsl:if test="$widgetContextPath = ''">/vgn-wcm-up</xsl:if></xsl:variable>
      <script type="text/javascript" src="{$ctx}/common/scripts/wcmtags.js"></script>
      <xsl:choose>
        <xsl:when test="$widgetMode = 'tagMode'">
          <input type="hidden" name="{$formName}" value="{$formInputValue}" onchange="wcmPreview('{$formName}')"/>
          <span id="{$formName}_preview" class="wcm-uc-preview"><xsl:value-of select="$formInputValue" disable-output-escaping="yes"/></span>
        </xsl:when>
        <xsl:otherwise>
          <input type="text" size="60" name="{$formName}" value="{$formInputValue}" class="vign-formElementControl"/>
        </xsl:otherwise>
      </xsl:choose>
      <xsl:if test="authorizedMode != 'RO'">
        <input type="button" value="Edit media" onclick="wcmEdit('{$formName}', wcmForm('{$ctx}', 'mediaForm', '{$unstructuredContentFormName}', '{$unstructuredContentTransformer}', '{$sourceObjectTypeName}', '{$sourceAttrName}'))"/>
        <input type="button" value="Clear" onclick="wcmClear('{$formName}')"/>
      </xsl:if>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
