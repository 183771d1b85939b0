package com.zallador.xtools.xapplication.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Shutdown hook that destroys every process still registered with it when the JVM exits.
 */
public class Killer extends Thread {

  private static Killer singleton = null;

  private List processes;

  /**
   * Creates the singleton lazily and registers it as a shutdown hook once; synchronized so
   * concurrent callers cannot register two.
   */
  public static synchronized Killer get() {

    if (singleton == null) {
      singleton = new Killer();
      Runtime.getRuntime().addShutdownHook(singleton);
    }
    return singleton;
  }

  private Killer() {

    processes = new ArrayList();
  }

  /**
   * Adds a process to the list of processes to destroy on shutdown.
   *
   * @requires p != null && !<process p already added>;
   * @effects adds p to the list of processes;
   */
  public synchronized void add(Process p) {

    processes.add(p);
  }

  /**
   * Destroys a process and removes it from the list of processes.
   *
   * @requires <process p already added>;
   * @effects destroys p and removes it from the list;
   */
  public synchronized void destroy(Process p) {

    p.destroy();
    processes.remove(p);
  }

  public void run() {

    System.out.println("started killer " + this.hashCode());
    // Holds the lock so add and destroy cannot change the list while it is walked.
    synchronized (this) {
      int max = processes.size();
      for (int i = 0; i < max; i++) {
        Process p = (Process) processes.get(i);
        System.out.println("destroying " + p);
        System.err.println("destroying " + p);
        p.destroy();
      }
    }
    System.err.println("finished killer " + this.hashCode());
  }
}
