package com.solmevo.r01f.util;

/**
 * Define un contrato para indicar que los 
 * objetos que lo implementan son inicializables
 * de forma que tras ser creados, pueden aplicarse
 * operaciones iniciales como cargar datos desde
 * un repositorio externo, etc
 */
public interface Initializable
{
}
