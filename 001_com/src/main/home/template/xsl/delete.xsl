<?xml version="1.0" encoding="UTF-8"?>
<!--
  delete.jsp: the document the delete action marked for deletion, read only; commit removes it
  from the database, cancel keeps it.
-->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xapp="http://www.zallador.com/xtools/xapplication">

  <xsl:import href="common.xsl"/>
  <xsl:variable name="self" select="'delete.jsp'"/>

  <xsl:template match="/">
    <xsl:call-template name="page">
      <xsl:with-param name="title" select="'delete'"/>
      <xsl:with-param name="content">
        <xapp:form>
          <table>
            <xsl:value-of select="$nl"/>
            <xsl:apply-templates select="XAppGenWeb/delete/*"/>
          </table>
          <xsl:value-of select="$nl"/>
          <p>
            <xsl:call-template name="action">
              <xsl:with-param name="type" select="'commit'"/>
              <xsl:with-param name="page" select="'list.jsp'"/>
              <xsl:with-param name="label" select="'Delete now'"/>
            </xsl:call-template>
            <xsl:call-template name="action">
              <xsl:with-param name="type" select="'abandon'"/>
              <xsl:with-param name="page" select="'view.jsp'"/>
              <xsl:with-param name="label" select="'Cancel'"/>
            </xsl:call-template>
          </p>
        </xapp:form>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>

</xsl:stylesheet>
