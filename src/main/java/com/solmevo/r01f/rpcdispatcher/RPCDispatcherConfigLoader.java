/*
 * Builds an RPCDispatcherConfig by SAX-parsing an XML document, with this object acting as its own
 * content handler. load hands the stream to the parser, and startDocument creates a new config.
 * startElement and endElement keep a stack of open tag names and a stack of modules being filled,
 * and characters writes leaf-element text into either the current module or the top-level config.
 * Each module goes into config.modules, keyed by its name, when its closing tag is reached. The
 * config, stacks and buffer are instance fields, so one loader handles one parse at a time.
 */
package com.solmevo.r01f.rpcdispatcher;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RPCDispatcherConfigLoader extends DefaultHandler {

	RPCDispatcherConfig config;
	

	public RPCDispatcherConfig load(InputStream is) 
	throws SAXException {
		_loadFromXML(is);
		return config;
	}
	/**
	 * The string is turned into bytes with the platform default charset before it is parsed.
	 */
	public RPCDispatcherConfig load(final String inXMLStr) 
	throws SAXException {
		_loadFromXML(new ByteArrayInputStream(inXMLStr.getBytes()));
		return config;
	}
	
	
	/**
	 * The parser's own SAXException passes through unchanged, while configuration and IO failures
	 * are wrapped in a new SAXException that carries their message.
	 */
	private void _loadFromXML(InputStream is) 
	throws SAXException{	  
		try{            
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// External entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = factory.newSAXParser();
			// parse drives the callbacks below on this handler, so config is only complete after
			// it returns.
			saxParser.parse(is, this);
		}catch(ParserConfigurationException pcEx){
			throw new SAXException("RPCDispatcherConfig:loadFromXML(): Error en la configuraci" +  "\uFFFD" + "n del parser: " + pcEx.getMessage());				
		}catch(IOException ioEx){			
			throw new SAXException("RPCDispatcherConfig:loadFromXML(): Error de IO " + ioEx.getMessage());				
		}		
	}
	
	/**
	 * tagStack's top is the innermost open element, which is the one whose text characters
	 * receives, and modulesStack's top is the RPCModule whose child elements are being read.
	 */
	private Stack tagStack = new Stack();
	private Stack modulesStack = new Stack();
	/**
	 * Text of the current element collected across characters() calls.
	 */
	private StringBuffer textBuffer = new StringBuffer();
	
	
  		
	public void startDocument(){
		config = new RPCDispatcherConfig();
	}	  
	
	public void endDocument(){
	}
	
	public void startElement(String namespaceURI,
							 String lName,
							 String qName,
							 Attributes attrs) {				
		
		String eName = lName;
		// When the parser supplies no local name, which happens without namespace processing, the
		// qualified name is used instead.
		if ("".equals(eName)) eName = qName;
		
		tagStack.push(eName);
		// Clearing here keeps text from the previous element out of this one.
		textBuffer.setLength(0);
		
		if(eName.equalsIgnoreCase("modules")){
			// This map has to exist before the first module closes, because endElement puts each
			// finished module into it.
			config.modules = new HashMap();
			if(attrs != null){
				if(attrs.getValue("default") != null){
					config.defaultExecutor = attrs.getValue("default");
				}			
			}
				
		}else if(eName.equalsIgnoreCase("module")){
			RPCModule mod = new RPCModule();
			modulesStack.push(mod);
		}
		
	}
		
	
	/**
	 * SAX may split one text node into several calls; the chunks are collected, so each call sets
	 * the field to all the text read so far.
	 */
	public void characters(char[] buf, int offset, int len){
		textBuffer.append(buf, offset, len);
		String s = textBuffer.toString();
		
		String currentTag = (String)tagStack.peek();
				
		// Tag names match case-insensitively, and name, executor and errorPage write to whichever
		// module is on top of modulesStack.
		if(currentTag.equalsIgnoreCase("name")){
			RPCModule currentRPCModule = (RPCModule)modulesStack.peek();
			currentRPCModule.name = s;
		}else if(currentTag.equalsIgnoreCase("executor")){
			RPCModule currentRPCModule = (RPCModule)modulesStack.peek();
			currentRPCModule.executor = s;
		}else if(currentTag.equalsIgnoreCase("errorPage")){
			RPCModule currentRPCModule = (RPCModule)modulesStack.peek();
			currentRPCModule.errorPage = s;
		}else if(currentTag.equalsIgnoreCase("url")){
			config.url = s;
		}else if(currentTag.equalsIgnoreCase("usesToken")){
			// Only "true" in any letter case sets the flag, so <usesToken>yes</usesToken> leaves
			// it false.
			if(s.equalsIgnoreCase("true")){
				config.usesToken = true;
			}else{
				config.usesToken = false;
			}			
		}else if(currentTag.equalsIgnoreCase("checkSession")){
			if(s.equalsIgnoreCase("true")){
				config.checkSession = true;
			}else{
				config.checkSession = false;
			}			
		}else if(currentTag.equalsIgnoreCase("noSessionPage")){
			config.noSessionPage = s;
		}else if(currentTag.equalsIgnoreCase("reloadPassword")){
			config.reloadPassword = s;
		}		
	}
	
	
	public void endElement(String namespaceURI,
						   String sName,
						   String qName
						  ){
		
		String eName = sName;
		if ("".equals(eName)) eName = qName;
		
		
		// Once the child is popped, the parent is on top again, and clearing the buffer keeps the
		// child's text from being counted as the parent's.
		tagStack.pop();
		textBuffer.setLength(0);
		
		if(eName.equalsIgnoreCase("module")){
			RPCModule mod = (RPCModule)modulesStack.pop();
			// A second module with the same name replaces the first in the map, and a module with
			// no name element is stored under a null key.
			config.modules.put(mod.name, mod);				
		}
		
	}
}
