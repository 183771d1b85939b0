<?xml version="1.0" encoding="UTF-8"?>
<!-- view.jsp: the current document, read only, with links to modify or delete it. -->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xapp="http://www.zallador.com/xtools/xapplication">

  <xsl:import href="common.xsl"/>
  <xsl:variable name="self" select="'view.jsp'"/>

  <xsl:template match="/">
    <xsl:call-template name="page">
      <xsl:with-param name="title" select="'view'"/>
      <xsl:with-param name="content">
        <xapp:form>
          <table>
            <xsl:value-of select="$nl"/>
            <xsl:apply-templates select="XAppGenWeb/view/*"/>
          </table>
          <xsl:value-of select="$nl"/>
          <p>
            <xsl:call-template name="action">
              <xsl:with-param name="type" select="'modify'"/>
              <xsl:with-param name="page" select="'modify.jsp'"/>
              <xsl:with-param name="label" select="'Modify'"/>
            </xsl:call-template>
            <xsl:call-template name="action">
              <xsl:with-param name="type" select="'delete'"/>
              <xsl:with-param name="page" select="'delete.jsp'"/>
              <xsl:with-param name="label" select="'Delete'"/>
            </xsl:call-template>
          </p>
        </xapp:form>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>

</xsl:stylesheet>
