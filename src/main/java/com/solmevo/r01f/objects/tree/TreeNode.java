package com.solmevo.r01f.objects.tree;

import java.util.Iterator;
import java.util.List;

/**
 * La interfaz Tree_Node representa un solo nodo en el árbol. Puede contener valores por
 * nodo y tiene un enlace a su padre y una lista de hijos si es que los tiene.
 */
public interface TreeNode {
	/**
	 * Añade un nodo al final de lista de nodos hijos.
	 * @param node Nodo que se añade a la lista de hijos. El nivel por defcto que se le 
	 * pone al nuevo nodo es el nivel del padre + 1 (hereda del padre)
	 * @return El nodo que se ha añadido.
	 */
	public TreeNode appendChild(TreeNode node);
	// -----------------------------------------------------------------------------------------
	/**
	 * Añade un nodo al final de lista de nodos hijos.
	 * @param node Nodo que se añade a la lista de hijos.
	 * @param level Level del nuevo nodo hijo
	 * @return El nodo que se ha añadido.
	 */
	public TreeNode appendChild(TreeNode node, int level);
	// -----------------------------------------------------------------------------------------
	/**
	 * Devuelve una lista de nodos hijo de este de tipo TreeNodeList.
	 * @return La lista de hijos, o null si el nodo no tiene lista de hijos.
	 */
	public TreeNodeList getChildNodes();
	// -----------------------------------------------------------------------------------------
	/**
	 * Devuelve un iterador de nodos hijo de este nodo. No los devuelve en modo ReadOnly.
	 * @return Devuelve el iterador, o null si el nodo no tiene lista de hijos.
	 */
	public Iterator getChildIterator();
	// -----------------------------------------------------------------------------------------
	/**
	 * Establece los hijos del nodo
	 * @param childNodes Una lista con los nodos hijos del nodo actual
	 */
	public void setChildNodes(List childNodes);
	// -----------------------------------------------------------------------------------------
	/**
	 * Devuelve el primer hijo del nodo.
	 * @return null si no hay lista de hijos, en caso contrario el primer hijo.
	 */
	public TreeNode getFirstChild();
	// -----------------------------------------------------------------------------------------
	/**
	 * Devuelve el último hijo del nodo.
	 * @return null si no hay lista de hijos, en caso contrario el último hijo.
	 */
	public TreeNode getLastChild();
	// -----------------------------------------------------------------------------------------
	/**
	 * Obtiene el level del nodo
	 * @return El level del nodo. Puede que el valor sea 0 (valor por defecto), en este caso, 
	 * es un valor por defecto y no debe de ser tenido en cuenta
	 */
	public int getNodeLevel();
	// -----------------------------------------------------------------------------------------
	/**
	 * Establece el level del nodo
	 * @param level El nuevo level del nodo
	 */
	public void setNodeLevel(int level);
	// -----------------------------------------------------------------------------------------
	/**
	 * Obtiene el nodo padre de este nodo.
	 * @return Si es nodo raíz devuelve null, sino el nodo padre.
	 */
	public TreeNode getParentNode();
	// -----------------------------------------------------------------------------------------
	/**
	 * Establece el nodo padre del nodo actual
	 * @param parentNode El nuevo nodo padre del nodo actual
	 */
	public void setParentNode(TreeNode parentNode);
	// -----------------------------------------------------------------------------------------
	/**
	 * Devuelve si el nodo tiene hijos.
	 * @return true se tiene hijos y false si no tiene.
	 */
	public boolean hasChildNodes();
	// -----------------------------------------------------------------------------------------
	/**
	 * Borra nodo de la lista de nodos hijos.
	 * @param node Nodo que hay que retirar de la lista de tods hijos del árbol
	 * @return El nodo retirado de la lista de hijos, o null si no estaba en ella.
	 */
	public TreeNode removeChild(TreeNode node);
	// -----------------------------------------------------------------------------------------
	/**
	 * Recupera los datos asociados a este nodo
	 * @return Un Object con los datos de este nodo
	 */
	public Object getData();
	// -----------------------------------------------------------------------------------------
	/**
	 * Establece los datos de este nodo
	 * @param data Un Object con los datos del nodo
	 */
	public void setData(Object data);
	
	/**
	 * Declared so implementations describe the node's data; TreeNodeImpl throws
	 * NullPointerException when data is null.
	 */
	public String toString();
}
