<?xml version="1.0" encoding="UTF-8"?>
<!-- Shared by modify.xsl and create.xsl: the edit form and the occurrence actions. -->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xapp="http://www.zallador.com/xtools/xapplication">

  <xsl:template name="edit-page">
    <xsl:param name="title"/>
    <xsl:param name="rows"/>
    <xsl:call-template name="page">
      <xsl:with-param name="title" select="$title"/>
      <xsl:with-param name="content">
        <form name="{$title}" method="post" action="view.jsp">
          <xapp:form>
            <table>
              <xsl:value-of select="$nl"/>
              <xsl:apply-templates select="$rows"/>
            </table>
            <xsl:value-of select="$nl"/>
            <xsl:call-template name="submit">
              <xsl:with-param name="type" select="'commit'"/>
              <xsl:with-param name="form" select="$title"/>
              <xsl:with-param name="label" select="'Commit'"/>
            </xsl:call-template>
            <xsl:call-template name="submit">
              <xsl:with-param name="type" select="'abandon'"/>
              <xsl:with-param name="form" select="$title"/>
              <xsl:with-param name="label" select="'Cancel'"/>
            </xsl:call-template>
          </xapp:form>
        </form>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>

  <!-- each occurrence can get a sibling after it, and be removed where the schema allows -->
  <xsl:template match="loop" mode="occurrence">
    <tr>
      <td>&#160;</td>
      <td>
        <xapp:elementaction type="insertAfter"><a href="{$self}">insert</a></xapp:elementaction>
        <xsl:text> </xsl:text>
        <xapp:if condition="isRemovable"><xapp:elementaction type="remove"><a href="{$self}">remove</a></xapp:elementaction></xapp:if>
      </td>
    </tr>
    <xsl:value-of select="$nl"/>
  </xsl:template>

</xsl:stylesheet>
