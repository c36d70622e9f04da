package com.solmevo.r01f.objects.tree;

import java.io.Serializable;

public class TreeImpl 
	 implements Serializable {

	private static final long serialVersionUID = 2761403173455898441L;
	
	/**
	 * Stays null until a constructor with data or the first createNode call sets it.
	 */
	private TreeNode _rootNode;

	/**
	 * Constructor por defecto
	 */
	public TreeImpl() {
		_rootNode = null;
	}
	/**
	 * Crea un nuevo árbol con un nodo raíz
	 * @param data Los datos del nodo raíz
	 */
	public TreeImpl(Object data) {
		_rootNode = new TreeNodeImpl(data);
	}
	/**
	 * Crea un nuevo árbol con un nodo raíz
	 * @param data Los datos del nodo raíz
	 * @param nivelRaiz El nivel del nodo raíz
	 */
	public TreeImpl(Object data, int nivelRaiz) {
		_rootNode = new TreeNodeImpl(data, nivelRaiz);
	}

	/**
	 * Crea un nuevo nodo sin parentNode, childs, data, etc. para ir
	 * añadiendo a él hijos y así posteriormente.
	 * Si el Tree no posee raíz lo establece
	 * @return El nodo creado
	 */
	public TreeNode createNode() {
		TreeNode newNode = new TreeNodeImpl();
		// Only the first node created becomes the root; later nodes are left unattached until the
		// caller appends them.
		if (_rootNode == null) _rootNode = newNode;
		return newNode;
	}
	/**
	 * Crea un nuevo nodo poniendo los datos en el campo "data" del nodo
	 * @param datos Datos a poner en el nodo
	 * @return El nodo creado
	 */
	public TreeNode createNode(Object datos) {
		// Leaves the level at 0; the level changes only when the node is appended to a parent.
		TreeNode newNode = new TreeNodeImpl(datos);
		if (_rootNode == null) _rootNode = newNode;
		return newNode;
	}

	/**
	 * Devuelve el nodo raíz que representa el primer nodo del árbol completo
	 * @return El nodo raíz del árbol completo
	 */
	public TreeNode getRootNode() { return _rootNode; };
}
