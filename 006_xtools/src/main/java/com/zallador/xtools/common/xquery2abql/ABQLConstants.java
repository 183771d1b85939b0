package com.zallador.xtools.common.xquery2abql;

/**
 * Shared by the classes that write and read ABQL (XQuery2ABQLVisitor, ABQL2Tree). It declares no
 * members: both spell out the "q:" element names themselves.
 */
public interface ABQLConstants {
}
