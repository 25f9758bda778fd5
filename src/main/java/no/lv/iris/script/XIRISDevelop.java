/*
 * Computes three development series, one per layer numbered 1 to 3, from accumulated dry snow, wet
 * snow, slush and rain nodes, a per-step age, per-layer deposit and coverage codes, and the runway
 * node. transform looks up every required input by name with findXDataNodeByName. For each step it
 * derives a look-back lag from age and passes the window differences of the accumulated nodes,
 * plus the runway values at both ends of the window, to the single XDEVModel from getXDEVModel.
 * The three result arrays become new nodes that share one simulation ID. If any input is missing,
 * transform prints the error and returns null.
 */
package no.lv.iris.script;

import java.util.ArrayList;

import no.lv.iris.script.dev.XDEV1_2;
import no.lv.iris.script.dev.XDEVModel;
import no.lorlalor.xlib.XDataNode;
import no.lorlalor.xlib.XDataTransformation;

public class XIRISDevelop implements XDataTransformation
{
    /**
     * transform reads these by fixed index, so the order here must match the assignments to
     * accum_ds, accum_ws, accum_sl and accum_ra.
     */
    public static final String[] A_NAMES={
        "accum_ds", "accum_ws", "accum_sl", "accum_ra"
    }; 

    public static final String[] S_NAMES={
            "age",
            "depos1",
            "depos2",
            "depos3",
            "cov1",
            "cov2",
            "cov3"
    }; 

    public static final String[] W_NAMES={
            "rwy"
    };


    /**
     * Scans the list in order and returns the first node whose name equals name. The loop
     * condition ends the scan at that match, so a duplicate name resolves to the earliest node. An
     * absent name throws RuntimeException, which transform catches.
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
            throw new RuntimeException("XIRISDevelop did not find required node: "+name);
        return node;
    }

    public ArrayList<XDataNode> transform(ArrayList<XDataNode> xDataNodes)
    {
        // The step count comes from the first node only, so every looked-up node is read at
        // indices 0 to dataSize-1 and must hold that many values. An empty list throws here,
        // before the try.
        final int dataSize   = xDataNodes.get(0).getDataSize();

        // Input Data
        XDataNode accum_ds = null;
        XDataNode accum_ws = null;
        XDataNode accum_sl = null;
        XDataNode accum_ra = null;

        XDataNode age    = null;
        XDataNode depos1 = null;
        XDataNode depos2 = null;
        XDataNode depos3 = null;
        XDataNode cov1  = null;
        XDataNode cov2  = null;
        XDataNode cov3  = null;

        XDataNode rwy    = null;

        try {
            accum_ds       = findXDataNodeByName(xDataNodes,A_NAMES[0]);
            accum_ws       = findXDataNodeByName(xDataNodes,A_NAMES[1]);
            accum_sl       = findXDataNodeByName(xDataNodes,A_NAMES[2]);
            accum_ra       = findXDataNodeByName(xDataNodes,A_NAMES[3]);

            age       = findXDataNodeByName(xDataNodes,S_NAMES[0]);
            depos1    = findXDataNodeByName(xDataNodes,S_NAMES[1]);
            depos2    = findXDataNodeByName(xDataNodes,S_NAMES[2]);
            depos3    = findXDataNodeByName(xDataNodes,S_NAMES[3]);
            cov1     = findXDataNodeByName(xDataNodes,S_NAMES[4]);
            cov2     = findXDataNodeByName(xDataNodes,S_NAMES[5]);
            cov3     = findXDataNodeByName(xDataNodes,S_NAMES[6]);

            rwy       = findXDataNodeByName(xDataNodes,W_NAMES[0]);

        }
        catch(Exception ex)
        {
            // ERROR getting all nodes
             System.out.println("ERROR! "+ex);
             return null; 
        }

        double dev_1[] = new double[dataSize];
        double dev_2[] = new double[dataSize];
        double dev_3[] = new double[dataSize];

        XDEVModel devModel = getXDEVModel();

        for (int i=0; i<(dataSize); i++)
        {
            // Calculate lag; a missing age means the maximum lag of 240
            double ageValue = age.getNumberAt(i);
            // Casting truncates, so an age of 5.7 gives 5 and 300.0 is capped to 240. Clamping to
            // i keeps i-lag at zero or above: at i=3 with the -9999.9999 value, lag becomes 240
            // and then 3, so the window starts at index 0.
            int lag = (int) ageValue;
            if (ageValue==-9999.9999)
                lag=240;
            else
                lag=Math.min(240,lag);
            lag=Math.min(i,lag);

            // Set runway conditions
            double prevRwy=rwy.getNumberAt(i-lag);
            double currRwy=rwy.getNumberAt(i);

            // Get accumulative values within this lag
            double accDrySnow = accum_ds.getNumberAt(i)-accum_ds.getNumberAt(i-lag);
            double accWetSnow = accum_ws.getNumberAt(i)-accum_ws.getNumberAt(i-lag);
            double accSlush   = accum_sl.getNumberAt(i)-accum_sl.getNumberAt(i-lag);
            double accRain    = accum_ra.getNumberAt(i)-accum_ra.getNumberAt(i-lag);

            // All three layers share the same runway values and window amounts. Only the deposit
            // and coverage codes, truncated to int, differ per layer.
            dev_1[i]=devModel.development((int)depos1.getNumberAt(i),(int)cov1.getNumberAt(i),
                                            prevRwy,currRwy,
                                            accDrySnow,accWetSnow,accSlush,accRain);
            dev_2[i]=devModel.development((int)depos2.getNumberAt(i),(int)cov2.getNumberAt(i),
                                            prevRwy,currRwy,
                                            accDrySnow,accWetSnow,accSlush,accRain);
            dev_3[i]=devModel.development((int)depos3.getNumberAt(i),(int)cov3.getNumberAt(i),
                                            prevRwy,currRwy,
                                            accDrySnow,accWetSnow,accSlush,accRain);
        }
        // The three nodes are added in the order dev1, dev2, dev3, and all carry the same
        // simulation ID, g0, 0.0 and 0.
        ArrayList<XDataNode> resultNodes = new ArrayList<XDataNode>(3);
        Long simulationID = XDataNode.CREATE_SIMULATION_ID();
        XDataNode dev1=new XDataNode("dev1","g0",simulationID,dev_1,0.0,0);
        resultNodes.add(dev1);

        XDataNode dev2=new XDataNode("dev2","g0",simulationID,dev_2,0.0,0);
        resultNodes.add(dev2);
        XDataNode dev3=new XDataNode("dev3","g0",simulationID,dev_3,0.0,0);
        resultNodes.add(dev3);
        return resultNodes;
    }

    /**
     * Returns a new instance on each call; transform calls this once and reuses the model for
     * every step.
     */
    private XDEVModel getXDEVModel()
    {
        return new XDEV1_2();
    }

}
