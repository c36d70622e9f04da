package com.solmevo.r01f.objects.tree;

/**
 * Interfaz Tree_NodeList que usamos para implementar el método TreeNode::getChildNodes
 * que nos devuelve un número de nodos hijos. El objeto construido debe implementar
 * esta interfaz para devolver el número de nodos hijos.
 */
public interface TreeNodeList {
	
	/**
     * Devuelve el número de Tree_Node hijos en la lista
     * @return Número de Tree_Node hijos presentes en la lista
     */
	public int getLength();
	
	/**
     * Devuelve el i-esimo Tree_Node de la lista.
     */
	public TreeNode item(int index);
}
