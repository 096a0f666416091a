package com.cim.dlgedit.loader;

import com.cim.util.swing.beans.GroupBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.InputStream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * STAND-IN for the dialog library's layout loader, which can't be had here. It builds a panel
 * from a plain XML layout resource: each element is a component (panel, group, label, text,
 * password, button, radio, combo, table, split) named by its "name" attribute, placed in its
 * parent's GridBagLayout at x, y (w columns wide); wx and wy give it the spare width and height.
 * A table is placed inside a scroll pane.
 */
public class DialogResource {

    public static Object load(String name) {
        try (InputStream in = DialogResource.class.getClassLoader().getResourceAsStream(name)) {
            return build(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
        } catch (Exception e) {
            throw new IllegalArgumentException("layout " + name, e);
        }
    }

    /** The component of that name anywhere below the container, or null. */
    public static Component getComponentByName(Container container, String name) {
        for (Component c : container.getComponents()) {
            if (name.equals(c.getName()))
                return c;
            if (c instanceof Container) {
                Component found = getComponentByName((Container) c, name);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static JComponent build(Element e) {
        String text = e.getAttribute("text");
        int columns = e.hasAttribute("columns") ? Integer.parseInt(e.getAttribute("columns")) : 15;
        JComponent c;
        switch (e.getTagName()) {
            case "panel": c = new JPanel(); break;
            case "group": c = new GroupBox(text); break;
            case "label": c = new JLabel(text); break;
            case "text": c = new JTextField(columns); break;
            case "password": c = new JPasswordField(columns); break;
            case "button": c = new JButton(text); break;
            case "radio": c = new JRadioButton(text); break;
            case "combo": c = new JComboBox(); break;
            case "table": c = new JTable(); break;
            case "split": c = new JSplitPane(JSplitPane.VERTICAL_SPLIT); break;
            default: throw new IllegalArgumentException("unknown element " + e.getTagName());
        }
        if (e.hasAttribute("name"))
            c.setName(e.getAttribute("name"));
        if (c instanceof JPanel) {
            c.setLayout(new GridBagLayout());
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    JComponent child = build((Element) n);
                    c.add(child instanceof JTable ? new JScrollPane(child) : child, constraints((Element) n));
                }
            }
        }
        return c;
    }

    private static GridBagConstraints constraints(Element e) {
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = number(e, "x", 0);
        g.gridy = number(e, "y", 0);
        g.gridwidth = number(e, "w", 1);
        g.weightx = number(e, "wx", 0);
        g.weighty = number(e, "wy", 0);
        g.fill = g.weighty > 0 ? GridBagConstraints.BOTH
            : g.weightx > 0 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        g.anchor = GridBagConstraints.WEST;
        g.insets = new Insets(3, 3, 3, 3);
        return g;
    }

    private static int number(Element e, String attribute, int otherwise) {
        return e.hasAttribute(attribute) ? Integer.parseInt(e.getAttribute(attribute)) : otherwise;
    }
}
