/*
 * A tree node holding a data object, a parent link, an integer level and a lazily created child
 * list. It also serves as its own child-list view: getChildNodes returns this object, whose
 * getLength and item read the same list. Appending a child sets its parent and level before
 * storing it.
 */
package com.solmevo.r01f.objects.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TreeNodeImpl 
implements TreeNode,TreeNodeList,Serializable {
	
private static final long serialVersionUID = 4190914819403505885L;

	/**
	 * Stays null until the first append or setChildNodes. getChildNodes and getChildIterator
	 * return null only in that state, not when the list is merely empty.
	 */
	private List _childNodes;	// Lista de nodos hijo
	protected TreeNode _parentNode;
	private Object _data;		// Datos del nodo 
	
	/**
	 * The one-argument append gives a child its parent's level plus one, so a root built with
	 * level 2 has children at 3.
	 */
	protected int _level = 0;		// Nivel de este nodo en el árbol

	
	// Constructores
	// -------------------------------------------------------------------------------------------------------
	/**
	 * Constructor de clase.
	 */
	public TreeNodeImpl() { 
		return;
	}

	public TreeNodeImpl(Object obj) {
		_data = obj;
	}

	public TreeNodeImpl(Object obj, int nivelRaiz) {
		_data = obj;
		_level = nivelRaiz;
	}
	
	// Funciones implementadas de la interfaz TreeNodo
	// -------------------------------------------------------------------------------------------------------
	public TreeNode appendChild(TreeNode node) {
		if (_childNodes == null) _childNodes = new ArrayList();
		TreeNode nodeToAdd = (TreeNode)node;	
		nodeToAdd.setParentNode(this);
		// Only the appended node is relabelled; its existing descendants keep their old levels.
		nodeToAdd.setNodeLevel(_level+1);

		_childNodes.add(nodeToAdd);
	    return node;
	}
	public TreeNode appendChild(TreeNode node, int newLevel) {
		if (_childNodes == null) _childNodes = new ArrayList();
		TreeNode nodeToAdd = (TreeNode)node;
		nodeToAdd.setParentNode(this);
		nodeToAdd.setNodeLevel(newLevel);

		_childNodes.add(nodeToAdd);
	    return node;
	}

	public TreeNodeList getChildNodes() {
		return _childNodes==null ? null : this;
	}

	public void setChildNodes(List childNodes) {
		_childNodes = childNodes;
	}
	public TreeNode getFirstChild() {
		// Returns null if the list is missing or empty, e.g. after removing
		// the only child.
		return _childNodes==null || _childNodes.isEmpty() ? null : (TreeNode)_childNodes.get(0);
	}
	public TreeNode getLastChild() {
		return _childNodes==null || _childNodes.isEmpty() ? null : (TreeNode)_childNodes.get(_childNodes.size()-1);
	}
	public Iterator getChildIterator() {
		return _childNodes==null ? null : _childNodes.iterator();
	}
	public TreeNode getParentNode() { return _parentNode==null ? null : (TreeNode)_parentNode;}
	public void setParentNode(TreeNode parentNode) { _parentNode = parentNode; }
	public int getLength() { return _childNodes==null ? 0 : _childNodes.size(); }

	public int getNodeLevel() { return _level; }
	public void setNodeLevel(int level) { _level = level; }

	public Object getData() { return _data; }
	public void setData(Object data) { _data = data; }

	public boolean hasChildNodes() { return _childNodes==null ? false : !_childNodes.isEmpty(); }
	public TreeNode item(int nodeNum) { return _childNodes==null ? null : (TreeNode)_childNodes.get(nodeNum); }
	
	/**
	 * List.remove matches with equals, which this class inherits from Object, so only the same
	 * instance is removed, and only its first occurrence.
	 */
	public TreeNode removeChild(TreeNode node) { return _childNodes==null ? null : _childNodes.remove(node) ? node: null; }
	
public String toString() {
	// Needs non-null data: a node from the no-argument constructor throws NullPointerException
	// here.
	return this.getData().toString();
}
}
