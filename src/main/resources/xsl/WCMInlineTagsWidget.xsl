<?xml version="1.0" encoding="UTF-8"?>
<!-- View of the inline tags widget: the text in a text area named $formName, with buttons opening the link form
     and the media form for the selected tag (or a new one); the form's tag replaces the selection. The forms
     default to VgnLinkDefinition / VgnMediaDefinition and their ETL transformers. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="formName"/>
  <xsl:param name="formInputValue"/>
  <xsl:param name="head"/>
  <xsl:param name="widgetContextPath"/>
  <xsl:param name="unstructuredContentFormName"/>
  <xsl:param name="unstructuredContentTransformer"/>
  <xsl:param name="nestedFormName"/>
  <xsl:param name="nestedTransformer"/>
  <xsl:param name="sourceObjectTypeName"/>
  <xsl:param name="sourceAttrName"/>
  <xsl:template match="/widget">
    <xsl:if test="$head != 'true' and authorizedMode != 'HIDDEN'">
      <xsl:variable name="ctx"><xsl:value-of select="$widgetContextPath"/><xsl:if test="$widgetContextPath = ''">/vgn-wcm-up</xsl:if></xsl:variable>
      <script type="text/javascript" src="{$ctx}/common/scripts/wcmtags.js"></script>
      <textarea name="{$formName}" rows="8" cols="70" class="vign-formElementControl">
        <xsl:if test="authorizedMode = 'RO'"><xsl:attribute name="disabled">disabled</xsl:attribute></xsl:if>
        <xsl:value-of select="$formInputValue"/>
      </textarea>
      <xsl:if test="authorizedMode != 'RO'">
        <br/>
        <input type="button" value="Link" onclick="wcmEditTag('{$formName}', wcmForm('{$ctx}', 'linkForm', '{$unstructuredContentFormName}' || 'VgnLinkDefinition', '{$unstructuredContentTransformer}' || 'com.garderen.ext.link.transformer.ETLLinkTransformer', '{$sourceObjectTypeName}', '{$sourceAttrName}'))"/>
        <input type="button" value="Media" onclick="wcmEditTag('{$formName}', wcmForm('{$ctx}', 'mediaForm', '{$nestedFormName}' || 'VgnMediaDefinition', '{$nestedTransformer}' || 'com.garderen.ext.link.transformer.ETLMediaTransformer', '{$sourceObjectTypeName}', '{$sourceAttrName}'))"/>
      </xsl:if>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
