package com.zallador.xtools.common.quilt2abql.tree;

/**
 * This class is the superclass of all Quilt literals.
 */
public abstract class Literal extends QuiltNode {
}
