/*
 * Computes two runway results, akpBA and rwyCC, for each of three layers at every step. transform
 * resolves all 22 input nodes by name through findXDataNodeByName. It then calls the XAKPModel
 * from getXAKPModel twice per layer per step, once for each result. Each call gets the layer's
 * depos, cov, depth, deice, aice and sand codes, the shared tmp, rwy and dp values, and the single
 * warmsand node. The six result arrays become nodes sharing one simulation ID, ordered akpBA1 to
 * akpBA3 and then rwyCC1 to rwyCC3. If any input is missing, transform prints the error and
 * returns null.
 */
package no.lv.iris.script;

import java.util.ArrayList;

import no.lv.iris.script.akp.XAKP1_8;
import no.lv.iris.script.akp.XAKPModel;
import no.lorlalor.xlib.XDataNode;
import no.lorlalor.xlib.XDataTransformation;

public class XIRISRunway implements XDataTransformation
{

    /**
     * Per-layer inputs appear as groups of three consecutive names for layers 1 to 3, followed by
     * the single warmsand. transform reads them by fixed index 0 to 18, so reordering entries
     * changes which node feeds which argument.
     */
    public static final String[] S_NAMES={
            "depos1",
            "depos2",
            "depos3",
            "cov1",
            "cov2",
            "cov3",
            "depth1",
            "depth2",
            "depth3",
            "sand1",
            "sand2",
            "sand3",
            "deice1",
            "deice2" ,
            "deice3",
            "aice1",
            "aice2",
            "aice3",
            "warmsand"
    };

    /**
     * These weather inputs are shared by all layers. Index 2, dp, is held in the local variable
     * dewp.
     */
    public static final String[] W_NAMES={
            "tmp", "rwy", "dp"   // NB no wind speed
    };

    /**
     * Returns the first node whose name equals name, ending the scan at that match, so a duplicate
     * name resolves to the earliest node. If nothing matches, it throws RuntimeException, which
     * transform turns into a null result.
     */
    public XDataNode findXDataNodeByName(ArrayList<XDataNode> nodes, String name)
    {
        XDataNode node = null;
        int num=nodes.size();
        for (int i=0; (node==null && i<num); i++)
        {
            XDataNode tmpNode=nodes.get(i);
            String tmpName=tmpNode.getName();
            if (tmpName.equals(name))
            {
                node=tmpNode;
            }
        }
        if (node==null)
            throw new RuntimeException("XIRISRunway did not find required node: "+name);
        return node;
    }

    public ArrayList<XDataNode> transform(ArrayList<XDataNode> xDataNodes)
    {
        // Only the first node's size is read, so each resolved node must hold at least dataSize
        // values. An empty list throws here, outside the try.
        final int dataSize   = xDataNodes.get(0).getDataSize();

        // Input Data
        XDataNode depos1     = null;
        XDataNode depos2     = null;
        XDataNode depos3     = null;
        XDataNode cov1       = null;
        XDataNode cov2       = null;
        XDataNode cov3       = null;
        XDataNode depth1     = null;
        XDataNode depth2     = null;
        XDataNode depth3     = null;
        XDataNode sand1      = null;
        XDataNode sand2      = null;
        XDataNode sand3      = null;
        XDataNode deice1     = null;
        XDataNode deice2     = null;
        XDataNode deice3     = null;
        XDataNode aice1      = null;
        XDataNode aice2      = null;
        XDataNode aice3      = null;
        XDataNode warmsand   = null;
        XDataNode tmp        = null;
        XDataNode rwy        = null;
        XDataNode dewp       = null;
                
        // Any single lookup can throw. Catching here means one absent name aborts the whole
        // transform with a printed message and null, rather than producing partial output.
        try
        {
            depos1     = findXDataNodeByName(xDataNodes,S_NAMES[0]);
            depos2     = findXDataNodeByName(xDataNodes,S_NAMES[1]);
            depos3     = findXDataNodeByName(xDataNodes,S_NAMES[2]);
            cov1       = findXDataNodeByName(xDataNodes,S_NAMES[3]);
            cov2       = findXDataNodeByName(xDataNodes,S_NAMES[4]);
            cov3       = findXDataNodeByName(xDataNodes,S_NAMES[5]);
            depth1     = findXDataNodeByName(xDataNodes,S_NAMES[6]);
            depth2     = findXDataNodeByName(xDataNodes,S_NAMES[7]);
            depth3     = findXDataNodeByName(xDataNodes,S_NAMES[8]);
            sand1      = findXDataNodeByName(xDataNodes,S_NAMES[9]);
            sand2      = findXDataNodeByName(xDataNodes,S_NAMES[10]);
            sand3      = findXDataNodeByName(xDataNodes,S_NAMES[11]);
            deice1     = findXDataNodeByName(xDataNodes,S_NAMES[12]);
            deice2     = findXDataNodeByName(xDataNodes,S_NAMES[13]);
            deice3     = findXDataNodeByName(xDataNodes,S_NAMES[14]);
            aice1      = findXDataNodeByName(xDataNodes,S_NAMES[15]);
            aice2      = findXDataNodeByName(xDataNodes,S_NAMES[16]);
            aice3      = findXDataNodeByName(xDataNodes,S_NAMES[17]);
            warmsand   = findXDataNodeByName(xDataNodes,S_NAMES[18]);

            tmp        = findXDataNodeByName(xDataNodes,W_NAMES[0]);
            rwy        = findXDataNodeByName(xDataNodes,W_NAMES[1]);
            dewp       = findXDataNodeByName(xDataNodes,W_NAMES[2]);

        }
        catch(Exception ex)
        {
            // ERROR getting all nodes
             System.out.println("ERROR! "+ex);
             return null; 
        }



        double akp1[]=new double[dataSize];
        double akp2[]=new double[dataSize];
        double akp3[]=new double[dataSize];
        double cc1[]=new double[dataSize];
        double cc2[]=new double[dataSize];
        double cc3[]=new double[dataSize];

        // One model instance serves every step and both methods.
        XAKPModel akpModel = getXAKPModel();

        for (int i=0; i<(dataSize); i++)
        {
            // The argument order is depos, cov, depth, tmp, rwy, dp, deice, aice, sand, warmsand.
            // This differs from S_NAMES, where sand comes before deice, so keep the order when
            // editing calls. The casts truncate layer codes to int, so 2.9 is passed as 2, while
            // the tmp, rwy and dp values stay double.
            akp1[i]=akpModel.akpBA((int)depos1.getNumberAt(i),
                    (int)cov1.getNumberAt(i),
                    (int)depth1.getNumberAt(i),
                    tmp.getNumberAt(i),
                    rwy.getNumberAt(i),
                    dewp.getNumberAt(i),
                    (int)deice1.getNumberAt(i),
                    (int)aice1.getNumberAt(i),
                    (int)sand1.getNumberAt(i),
                    (int)warmsand.getNumberAt(i));

            akp2[i]=akpModel.akpBA((int)depos2.getNumberAt(i),
                    (int)cov2.getNumberAt(i),
                    (int)depth2.getNumberAt(i),
                    tmp.getNumberAt(i),
                    rwy.getNumberAt(i),
                    dewp.getNumberAt(i),
                    (int)deice2.getNumberAt(i),
                    (int)aice2.getNumberAt(i),
                    (int)sand2.getNumberAt(i),
                    (int)warmsand.getNumberAt(i));
            akp3[i]=akpModel.akpBA((int)depos3.getNumberAt(i),
                    (int)cov3.getNumberAt(i),
                    (int)depth3.getNumberAt(i),
                    tmp.getNumberAt(i),
                    rwy.getNumberAt(i),
                    dewp.getNumberAt(i),
                    (int)deice3.getNumberAt(i),
                    (int)aice3.getNumberAt(i),
                    (int)sand3.getNumberAt(i),
                    (int)warmsand.getNumberAt(i));

            // rwyCC receives the same ten arguments as akpBA for the same layer, so both results
            // for a layer at step i come from identical inputs.
            cc1[i]=akpModel.rwyCC((int)depos1.getNumberAt(i),
                    (int)cov1.getNumberAt(i),
                    (int)depth1.getNumberAt(i),
                    tmp.getNumberAt(i),
                    rwy.getNumberAt(i),
                    dewp.getNumberAt(i),
                    (int)deice1.getNumberAt(i),
                    (int)aice1.getNumberAt(i),
                    (int)sand1.getNumberAt(i),
                    (int)warmsand.getNumberAt(i));

            cc2[i]=akpModel.rwyCC((int)depos2.getNumberAt(i),
                    (int)cov2.getNumberAt(i),
                    (int)depth2.getNumberAt(i),
                    tmp.getNumberAt(i),
                    rwy.getNumberAt(i),
                    dewp.getNumberAt(i),
                    (int)deice2.getNumberAt(i),
                    (int)aice2.getNumberAt(i),
                    (int)sand2.getNumberAt(i),
                    (int)warmsand.getNumberAt(i));
            cc3[i]=akpModel.rwyCC((int)depos3.getNumberAt(i),
                    (int)cov3.getNumberAt(i),
                    (int)depth3.getNumberAt(i),
                    tmp.getNumberAt(i),
                    rwy.getNumberAt(i),
                    dewp.getNumberAt(i),
                    (int)deice3.getNumberAt(i),
                    (int)aice3.getNumberAt(i),
                    (int)sand3.getNumberAt(i),
                    (int)warmsand.getNumberAt(i));
        }
        // Capacity 6 matches the six nodes added below. All of them share one simulation ID, the
        // label g0 and a last constructor argument of 0.
        ArrayList<XDataNode> resultNodes = new ArrayList<XDataNode>(6);
        Long simulationID = XDataNode.CREATE_SIMULATION_ID();
        XDataNode akpBA1=new XDataNode("akpBA1","g0",simulationID,akp1,0.0,0);
        resultNodes.add(akpBA1);
        XDataNode akpBA2=new XDataNode("akpBA2","g0",simulationID,akp2,0.0,0);
        resultNodes.add(akpBA2);
        XDataNode akpBA3=new XDataNode("akpBA3","g0",simulationID,akp3,0.0,0);
        resultNodes.add(akpBA3);

        XDataNode rwyCC1=new XDataNode("rwyCC1","g0",simulationID,cc1,0.0,0);
        resultNodes.add(rwyCC1);
        XDataNode rwyCC2=new XDataNode("rwyCC2","g0",simulationID,cc2,0.0,0);
        resultNodes.add(rwyCC2);
        XDataNode rwyCC3=new XDataNode("rwyCC3","g0",simulationID,cc3,0.0,0);
        resultNodes.add(rwyCC3);

        return resultNodes;
    }

    /**
     * Creates a fresh XAKP1_8 on each call; transform calls this once per run.
     */
    private XAKPModel getXAKPModel()
    {
        return new XAKP1_8();

    }
}
