/*
 * Runs a selectable weather model over five input series and turns its eight integer results per
 * step into 0/1 flags plus a total. The model version comes from the static XMR_MODEL, set through
 * SET_XMR_MODEL before transform runs. If it is still 0, a Swing dialog shown during transform
 * picks the version instead. transform wraps each node found by findXDataNodeByName in XIRISData,
 * moves all five to step i with setPos, and then calls s1 to s8 on the model with them. Steps
 * before 240 are filled with -9999.9999, and the output nodes carry an offset of 240.
 */
package no.lv.iris.script;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import no.lv.iris.script.mr.XMR1_4;
import no.lv.iris.script.mr.XMR1_5;
import no.lv.iris.script.mr.XMR1_6;
import no.lv.iris.script.mr.XMR1_7;
import no.lv.iris.script.mr.XMR1_7_1;
import no.lv.iris.script.mr.XMRModel;
import no.lorlalor.xlib.XDataNode;
import no.lorlalor.xlib.XDataTransformation;

public class XIRISWeather implements XDataTransformation
{

    /**
     * This value is shared by every instance. 0 means ask the user each time getXMRModel runs; 4,
     * 5, 6, 7 and 71 select a fixed version, and any other value gives XMR1_7.
     */
    private static int XMR_MODEL = 0;
    public static void SET_XMR_MODEL(int xmrModel)
    {
        XMR_MODEL = xmrModel;
    }
    /**
     * Forwards both values to static setters on XMR1_7_1, the class selected by code 71 in
     * SET_XMR_MODEL.
     */
    public static void SET_XMR_MODEL_PARAMS(double maxTmp, double minHum)
    {
        XMR1_7_1.SET_MAX_TMP(maxTmp);
        XMR1_7_1.SET_MIN_HUM(minHum);
    }

    public static final String[] W_NAMES={
            "oeye",
            "tmp",
            "hum",
            "rwy",
            "rvr"
    };

    /**
     * These are the dialog choices, matched on their trailing character in getXMRModel. The entry
     * at index 3 is preselected.
     */
    public static final String[] MODELS = {"Version 1.4", "Version 1.5", "Version 1.6", "Version 1.7"};

    /**
     * Returns the first node whose name equals name, ending the scan at that match. An absent name
     * throws RuntimeException, which transform catches and turns into a null result.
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
            throw new RuntimeException("XIRISWeather did not find required node: "+name);
        return node;
    }

    public ArrayList<XDataNode> transform(ArrayList<XDataNode> xDataNodes)
    {
        // The step count is taken from the first node only, so each wrapped input must hold
        // dataSize values. An empty list throws here, before the try.
        final int dataSize   = xDataNodes.get(0).getDataSize();

        // Input Data
        XIRISData oeye     = null;
        XIRISData tmp      = null;
        XIRISData hum      = null;
        XIRISData rwy      = null;
        XIRISData rvr      = null;

        try {
            oeye     = new XIRISData(findXDataNodeByName(xDataNodes,W_NAMES[0]));
            tmp      = new XIRISData(findXDataNodeByName(xDataNodes,W_NAMES[1]));
            hum      = new XIRISData(findXDataNodeByName(xDataNodes,W_NAMES[2]));
            rwy      = new XIRISData(findXDataNodeByName(xDataNodes,W_NAMES[3]));
            rvr      = new XIRISData(findXDataNodeByName(xDataNodes,W_NAMES[4]));
        }
        catch(Exception ex)
        {
            // ERROR getting all nodes
             System.out.println("ERROR! "+ex);
             return null;
        }

        double sc0[]=new double[dataSize];
        double sc1[]=new double[dataSize];
        double sc2[]=new double[dataSize];
        double sc3[]=new double[dataSize];
        double sc4[]=new double[dataSize];
        double sc5[]=new double[dataSize];
        double sc6[]=new double[dataSize];
        double sc7[]=new double[dataSize];
        double sc8[]=new double[dataSize];
        double scAll[]=new double[dataSize];

        // The first 240 steps are marked as missing values
        for (int i=0; i<(240); i++)
        {
            sc0[i]=-9999.9999;
            sc1[i]=-9999.9999;
            sc2[i]=-9999.9999;
            sc3[i]=-9999.9999;
            sc4[i]=-9999.9999;
            sc5[i]=-9999.9999;
            sc6[i]=-9999.9999;
            sc7[i]=-9999.9999;
            sc8[i]=-9999.9999;
            scAll[i]=-9999.9999;
        }

        XMRModel mrModel = getXMRModel();

                        int s1,s2,s3,s4,s5,s6,s7,s8;
        // The loop starts at 240, so index 240 is the first computed step and earlier entries keep
        // the fill written above. All five inputs are moved to i before any model call, so every s
        // method sees the same step.
        for (int i=240; i<(dataSize); i++)
        {
            oeye.setPos(i);
            tmp.setPos(i);
            hum.setPos(i);
            rwy.setPos(i);
            rvr.setPos(i);

            s1 = mrModel.s1(oeye,tmp,hum,rwy,rvr);
            s2 = mrModel.s2(oeye,tmp,hum,rwy,rvr);
            s3 = mrModel.s3(oeye,tmp,hum,rwy,rvr);
            s4 = mrModel.s4(oeye,tmp,hum,rwy,rvr);
            s5 = mrModel.s5(oeye,tmp,hum,rwy,rvr);
            s6 = mrModel.s6(oeye,tmp,hum,rwy,rvr);
            s7 = mrModel.s7(oeye,tmp,hum,rwy,rvr);
            s8 = mrModel.s8(oeye,tmp,hum,rwy,rvr);
            // A flag is 1.0 only for a positive result, so both 0 and negative results give 0.0.
            sc1[i]=s1>0?1.0:0.0;
            sc2[i]=s2>0?1.0:0.0;
            sc3[i]=s3>0?1.0:0.0;
            sc4[i]=s4>0?1.0:0.0;
            sc5[i]=s5>0?1.0:0.0;
            sc6[i]=s6>0?1.0:0.0;
            sc7[i]=s7>0?1.0:0.0;
            sc8[i]=s8>0?1.0:0.0;
            // scAll sums the raw results, not the flags. With s1=2, s3=1 and the rest 0, scAll is
            // 3 while sc1 and sc3 are each 1.0. sc0 is 1.0 only when that sum is exactly 0.
            scAll[i] = s1+s2+s3+s4+s5+s6+s7+s8;
            sc0[i] = scAll[i]==0.0?1.0:0.0;
        }
        // This matches the 240 filled steps, and each output node receives it as its last
        // constructor argument.
        int offset = 240;

        ArrayList<XDataNode> resultNodes = new ArrayList<XDataNode>(10);
        Long simulationID = XDataNode.CREATE_SIMULATION_ID();

        XDataNode xs0=new XDataNode("sc0","p2",simulationID,
                sc0,0.0,offset);
        XDataNode xs1=new XDataNode("sc1","p2",simulationID,
                sc1,0.0,offset);
        XDataNode xs2=new XDataNode("sc2","p2",simulationID,
                sc2,0.0,offset);
        XDataNode xs3=new XDataNode("sc3","p2",simulationID,
                sc3,0.0,offset);
        XDataNode xs4=new XDataNode("sc4","p2",simulationID,
                sc4,0.0,offset);
        XDataNode xs5=new XDataNode("sc5","p2",simulationID,
                sc5,0.0,offset);
        XDataNode xs6=new XDataNode("sc6","p2",simulationID,
                sc6,0.0,offset);
        XDataNode xs7=new XDataNode("sc7","p2",simulationID,
                sc7,0.0,offset);
        XDataNode xs8=new XDataNode("sc8","p2",simulationID,
                sc8,0.0,offset);
        // Only scAll uses the label g2; the nine flag nodes use p2.
        XDataNode xsAll=new XDataNode("scAll","g2",simulationID,
                scAll,0.0,offset);
        resultNodes.add(xs0);
        resultNodes.add(xs1);
        resultNodes.add(xs2);
        resultNodes.add(xs3);
        resultNodes.add(xs4);
        resultNodes.add(xs5);
        resultNodes.add(xs6);
        resultNodes.add(xs7);
        resultNodes.add(xs8);
        resultNodes.add(xsAll);

        return resultNodes;
    }

    /**
     * Builds a new model on each call; transform calls this once per run, so the dialog appears at
     * most once per transform.
     */
    private XMRModel getXMRModel()
    {
        if (XMR_MODEL==0)
        {
            // Blocks until the user picks a choice or cancels. Cancelling returns null.
            String selectedModel = (String) JOptionPane.showInputDialog(
                    null,
                    "Choose version",
                    "Weather model",
                    JOptionPane.INFORMATION_MESSAGE,
                    null,
                    MODELS,
                    MODELS[3]);
            // A cancelled dialog falls back to the default model
            if (selectedModel == null)
                return new XMR1_7();
            else if (selectedModel.endsWith("4"))
                return new XMR1_4();
            else if (selectedModel.endsWith("5"))
                return new XMR1_5();
            else if (selectedModel.endsWith("6"))
                return new XMR1_6();
            else if (selectedModel.endsWith("7"))
                return new XMR1_7();
            else if (selectedModel.endsWith("7_1"))
                return new XMR1_7_1();
            else
            {
                // Reached for any selection that does not end in 4, 5, 6 or 7.
                return new XMR1_7();
            }
        }
        else
        {
            // A nonzero code selects the model directly, without a dialog.
            switch (XMR_MODEL)
            {
                case 4:
                    return new XMR1_4();
                case 5:
                    return new XMR1_5();
                case 6:
                    return new XMR1_6();
                case 7:
                    return new XMR1_7();
                case 71:
                    return new XMR1_7_1();
                default:
                    return new XMR1_7();
            }
        }
    }
}
