package no.lorlalor.stochutils.xml;

import java.io.PrintWriter;

import no.lorlalor.matrix.Matrix;
import no.lorlalor.matrix.SymmetricMatrix;
import no.lorlalor.matrix.xml.XMLMatrix;
import no.lorlalor.stochutils.correlation.CorrMatrix;
import no.lorlalor.stochutils.correlation.CorrMatrixSet;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

/**
 * A transformation class for {@link no.lorlalor.stochutils.correlation.CorrMatrix CorrMatrix} objects.
 */
public class XMLCorrMatrix extends XMLBaseElement
{
	/**
	 * The correlation matrix ID.
	 */
	protected int cmID = 0;

	/**
	 * True if the correlation matrix is active.
	 */
	protected boolean active = false;
	
	/**
	 * The correlation matrix name.
	 */
	protected XMLString name = null;
	
	/**
	 * Additional correlation matrix information.
	 */
	protected XMLString info = null;

	/**
	 * A correlation matrix.
	 */
	protected XMLMatrix cmat = null;

	/**
	 * Writes a correlation matrix in XML format.
	 * 
	 * @param w       a {@link java.io.PrintWriter PrintWriter}.
	 * @param cm      the correlation matrix to write XML data for.
	 */	
	public static void xmlPrint(PrintWriter w, CorrMatrix cm)
	{
		if (cm == null) return;

		w.print("<corrmatrix");
		XMLUtils.printAttr(w, "ID", cm.getID());
		// The extra false argument is presumably the default value for active, which differs from
		// the true default in XMLCaseDef.
		XMLUtils.printAttr(w, "active", cm.isActive(), false);
		w.println(">");
		
		XMLString.xmlPrint(w, "name", cm.getName());
		XMLString.xmlPrint(w, "info", cm.getInfo());

		XMLMatrix.xmlPrint(w, cm.getMatrix());
				
		w.println("</corrmatrix>");		
	}
	
	/**
	 * Creates a new XMLCorrMatrix object.
	 */	
	public XMLCorrMatrix()
	{
		super("corrmatrix");
	}
	
	/**
	 * Adds a child element to this correlation matrix.
	 * 
	 * @param child   the child XMLElement.
	 * @throws        Illegal child.
	 * @throws        No child allowed.
	 */
	public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed
	{
		if (child instanceof XMLString)
		{
			String elementName = child.getElementName();
			if (elementName.equals("name"))
			{
				name = (XMLString) child;
			}
			else if (elementName.equals("info"))
			{
				info = (XMLString) child;
			}
			else
			{
				super.addChild(child);
			}
		}
		else if (child instanceof XMLMatrix)
		{
			// If several matrix children are present, only the last one is kept.
			cmat = (XMLMatrix) child;
		}
		else
		{
			super.addChild(child);
		}
	}

	/**
	 * Adds an attribute to this correlation matrix.
	 * 
	 * @param attrib   the attribute name
	 * @param value    the attribute value
	 * @throws         Illegal attribute.
	 * @throws         No attribute allowed.
	 */
	public void addAttrib(String attrib, String value)
	throws IllegalAttrib, NoAttribAllowed
	{
		if (attrib.equals("ID"))
		{
			try
			{
				Integer id = Integer.valueOf(value);
				cmID = id.intValue();
			}
			catch(NumberFormatException ex)
			{
			}
		}
		else if (attrib.equals("active"))
		{
			// Only "true", in any case, activates the matrix; absent or other values leave it
			// inactive.
			active = value.toLowerCase().equals("true");
		}
		else
		{
			super.addAttrib(attrib, value);
		}		
	}
	
	/**
	 * Creates a new correlation matrix.
	 * 
	 * @param corrMatrixSet   the correlation matrix set to include the matrix in.
	 */
	public void createCorrMatrix(CorrMatrixSet corrMatrixSet)
	{
		String corrName, corrInfo;
		
		if (name != null)
		{
			corrName = (String) name.getObject();
		} 
		else
		{
			corrName = null;
		}
		if (info != null)
		{
			corrInfo = (String) info.getObject();
		} 
		else
		{
			corrInfo = null;
		}
		
		Matrix matrix;
		if (cmat != null)
		{
			matrix = (Matrix) cmat.getObject();
		}
		else
		{
			matrix = null;
		}
		
		// A missing matrix, or one that is not symmetric, produces a CorrMatrix with a null matrix
		// rather than an error.
		if (matrix instanceof SymmetricMatrix)
		{
			obj = new CorrMatrix(corrName, cmID, active, corrInfo, (SymmetricMatrix) matrix);
		}
		else
		{
			obj = new CorrMatrix(corrName, cmID, active, corrInfo, null);			
		}
		corrMatrixSet.addCorrMatrix((CorrMatrix) obj);
	}
	

}
