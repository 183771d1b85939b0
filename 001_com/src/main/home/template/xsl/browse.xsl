<?xml version="1.0" encoding="UTF-8"?>
<!-- list.jsp: one row per document of the query result, pages of maxBrowseElem documents. -->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xapp="http://www.zallador.com/xtools/xapplication">

  <xsl:import href="common.xsl"/>
  <xsl:variable name="self" select="'list.jsp'"/>

  <xsl:template match="/">
    <xsl:call-template name="page">
      <xsl:with-param name="title" select="'list'"/>
      <xsl:with-param name="content">
        <table border="1">
          <tr>
            <xsl:for-each select="XAppGenWeb/browse/display">
              <th><xsl:value-of select="@name"/></th>
            </xsl:for-each>
            <th>&#160;</th>
          </tr>
          <xsl:value-of select="$nl"/>
          <xapp:browse>
            <tr>
              <xsl:for-each select="XAppGenWeb/browse/display">
                <td><xapp:display select="{@select}"/></td>
              </xsl:for-each>
              <td>
                <xsl:call-template name="action">
                  <xsl:with-param name="type" select="'read'"/>
                  <xsl:with-param name="page" select="'view.jsp'"/>
                  <xsl:with-param name="label" select="'view'"/>
                </xsl:call-template>
                <xsl:call-template name="action">
                  <xsl:with-param name="type" select="'modify'"/>
                  <xsl:with-param name="page" select="'modify.jsp'"/>
                  <xsl:with-param name="label" select="'modify'"/>
                </xsl:call-template>
                <xsl:call-template name="action">
                  <xsl:with-param name="type" select="'delete'"/>
                  <xsl:with-param name="page" select="'delete.jsp'"/>
                  <xsl:with-param name="label" select="'delete'"/>
                </xsl:call-template>
              </td>
            </tr>
            <xsl:value-of select="$nl"/>
          </xapp:browse>
        </table>
        <xsl:value-of select="$nl"/>
        <p>
          <xapp:browsenavigation direction="previous"><a href="list.jsp">previous</a></xapp:browsenavigation>
          <xsl:text> </xsl:text>
          <xapp:browsenavigation direction="next"><a href="list.jsp">next</a></xapp:browsenavigation>
        </p>
        <xsl:value-of select="$nl"/>
        <xsl:call-template name="create-link"/>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>

</xsl:stylesheet>
