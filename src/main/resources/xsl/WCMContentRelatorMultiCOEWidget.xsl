<?xml version="1.0" encoding="UTF-8"?>
<!-- View of the multi-COE relator (the server's RelatorWidget): its RelatorData XML as a table of the relation's
     rows, each with a box that, checked, posts the row's id under $formName so that the save removes the row. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" omit-xml-declaration="yes"/>
  <xsl:param name="formName"/>
  <xsl:param name="head"/>
  <xsl:template match="/relator-data">
    <xsl:if test="$head != 'true'">
      <table class="wcm-relator" border="1">
        <tr><th>Remove</th><xsl:for-each select="columns"><th><xsl:value-of select="@value"/></th></xsl:for-each></tr>
        <xsl:for-each select="rows">
          <tr><td><input type="checkbox" name="{$formName}" value="{@id}"/></td>
            <xsl:for-each select="columns"><td><xsl:value-of select="@value"/></td></xsl:for-each></tr>
        </xsl:for-each>
      </table>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
