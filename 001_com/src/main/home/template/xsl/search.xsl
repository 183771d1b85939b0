<?xml version="1.0" encoding="UTF-8"?>
<!-- search.jsp: a query form over the search subtree; it posts to list.jsp. -->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:xapp="http://www.zallador.com/xtools/xapplication">

  <xsl:import href="common.xsl"/>
  <xsl:variable name="self" select="'search.jsp'"/>

  <xsl:template match="/">
    <xsl:call-template name="page">
      <xsl:with-param name="title" select="'search'"/>
      <xsl:with-param name="content">
        <form name="search" method="post" action="list.jsp">
          <input type="hidden" name="queryschema({$doctype})" value="{$doctype}"/>
          <input type="hidden" name=":pagesize" value="{$pagesize}"/>
          <xsl:value-of select="$nl"/>
          <table>
            <xsl:value-of select="$nl"/>
            <xsl:apply-templates select="XAppGenWeb/search/*"/>
          </table>
          <input type="submit" value="Search"/>
        </form>
        <xsl:value-of select="$nl"/>
        <xsl:call-template name="create-link"/>
      </xsl:with-param>
    </xsl:call-template>
  </xsl:template>

  <!-- a query field: its name query(path) makes the module tag filter on that path; a numeric
       field is query(path,=,datatype), which compares numbers -->
  <xsl:template match="input">
    <tr>
      <td><xsl:value-of select="@name"/></td>
      <td>
        <input type="text">
          <xsl:attribute name="name">
            <xsl:value-of select="concat('query(', @select)"/>
            <xsl:if test="@datatype"><xsl:value-of select="concat(',=,', @datatype)"/></xsl:if>
            <xsl:text>)</xsl:text>
          </xsl:attribute>
          <xsl:attribute name="size"><xsl:value-of select="@size"/></xsl:attribute>
        </input>
      </td>
    </tr>
    <xsl:value-of select="$nl"/>
  </xsl:template>

  <!-- query paths are absolute: loops and choices only group the fields -->
  <xsl:template match="loop | choice">
    <xsl:apply-templates select="*"/>
  </xsl:template>

</xsl:stylesheet>
