/*
 * Holds a RAID controller Device together with the view that shows it, plus an optional
 * SAFTEDevice battery. The two-argument constructor fills pv and leaves type 0. The three-argument
 * one fills pv1 and type. The other view field stays null, and the battery stays null until
 * setBattery.
 */
package grm;

import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.SAFTEDevice;

public class LedPanel
{
    Device ctlr;
    PanelView pv;
    PanelView1 pv1;
    private int type = 0;
    SAFTEDevice saftedevice = null;
    public LedPanel(PanelView pv,Device ctlr){
        super();
        this.ctlr = ctlr;
        this.pv = pv;
    }
    public LedPanel(PanelView1 pv1,Device ctlr,int type){
        super();
        this.type = type;
        this.ctlr = ctlr;
        this.pv1 = pv1;
    }
    public Device getController(){
        return ctlr;
    }
    public PanelView getPanelView(){
        return pv;
    }
    public PanelView1 getPanelView1(){
        return pv1;
    }
    public int getType(){
        return type;
    }
    public void setType(int type){
        this.type = type;
    }

    public void setBattery(SAFTEDevice saftedevice)
    {
        this.saftedevice = saftedevice;
    }

    public SAFTEDevice getBattery()
    {
        return this.saftedevice;
    }
}
