package no.lorlalor.graphs.rendering;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/* 
 *  TextEditorOwner is an interface that a user of TextEditor.java 
 *  must implement.
 */

public interface TextEditorOwner {
	/**
	 * Called by TextEditor after an active editor is switched off by deactivateTE.
	 */
	public void postProcessTextEdit();
	
	public void preProcessTextEdit();
	
	public void consumeKeyEvent(KeyEvent e);
    
	public void activateNextTextEditor();
	
	public void activatePrevTextEditor();
	/*
	 * Repaints the given area within ms milliseconds.
	 */
	public void repaintTextEditor(long ms, int i, int j, int k, int l);
	
	public void addMouseListener(MouseListener ma);
	
	public void addMouseMotionListener(MouseMotionListener ma);
	
	public void addKeyListener(KeyListener ka);
	
	/**
	 * Must return a usable Graphics; TextEditor reads font metrics from it without a null check.
	 */
	public Graphics getGraphics();
}
