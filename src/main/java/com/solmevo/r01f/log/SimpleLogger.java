package com.solmevo.r01f.log;

/**
 * Interface común para un logger simple.
 *
 */
public interface SimpleLogger {
     /**
      * Writes the message with no line terminator; writeln adds one.
      */
     public void write(final String message);
     public void writeln(final String message);
     public void writeln();
     /** Starts the logger */
     public void start();
     /** Stops the logger */
     public void stop();
}
