/*
 * Wraps a global transaction id and adds it to a command statement as a transaction parameter. The
 * constructor sorts the id by its exact runtime class name into one of two fields and leaves the
 * other null. writeTo later checks those fields in order, so each call adds at most one parameter.
 */
package com.zallador.tamino.db.api.connection;

import com.zallador.common.instrumentation.contract.Precondition;
import com.zallador.tamino.db.api.command.TCommandParameter;
import com.zallador.tamino.db.api.command.TCommandParameterValue;
import com.zallador.tamino.db.api.command.TCommandStatement;

/**
 * TGlobalTransactionSpecifier
 *
 * This class is a representation of a specifier for
 * connecting (including this connection into a global transaction).
 */
public class TGlobalTransactionSpecifier {

  protected TGlobalTransactionSpecifier(Object globalTransactionId) {
    // Matching uses the exact class name, so subclasses of a supported id class do not match. A
    // null id throws NullPointerException here.
    String idClassName = globalTransactionId.getClass().getName();
    if (idClassName.equals(TIP_TRANSACTION_ID_CLASS_NAME)) {
      tipTransactionId = globalTransactionId;
      utxTransactionId = null;
    } else if (idClassName.equals(UTX_TRANSACTION_ID_CLASS_NAME)) {
      tipTransactionId = null;
      utxTransactionId = globalTransactionId;
    } else if (globalTransactionId instanceof String) {
      // For any other class, String included, both fields keep their null initializers. If
      // Precondition.check returns, writeTo then adds nothing.
      Precondition.check(false,
                          "Unsupported gloabal transaction id class: " +
                          idClassName);
    } else {
      Precondition.check(false,
                          "Unsupported gloabal transaction id class: " +
                          idClassName);
    }
  }

  public static TGlobalTransactionSpecifier newInstance(Object globalTransactionId) {
    return new TGlobalTransactionSpecifier(globalTransactionId);
  }

  public void writeTo(TCommandStatement commandStatement) {
    // The UTX field is checked first, though the constructor never sets both fields.
    if (utxTransactionId != null) {
      String serialized = utxTransactionId.toString();
      commandStatement.addCommandParameter(TCommandParameter.UTX_TRANSACTION,
                                            new TCommandParameterValue(serialized));
    } else if (tipTransactionId != null) {
      String serialized = "what ever";
      commandStatement.addCommandParameter(TCommandParameter.TIP_TRANSACTION,
                                            new TCommandParameterValue(serialized));
    }
  }

  private Object tipTransactionId = null;
  private Object utxTransactionId = null;
  private static final String TIP_TRANSACTION_ID_CLASS_NAME = "?";
  private static final String UTX_TRANSACTION_ID_CLASS_NAME = "com.zallador.UTX.UTXid";
} // class TGlobalTransactionSpecifier
