package grm;

import javax.swing.DefaultDesktopManager;

//***********************SUMMARY******************************************************
//Content : The desktop manager of the GrmFrame desktop (activateFrame, resizeFrame
//          of the internal frames).
//***********************************************************************************/
public class GrmDesktopMgr extends DefaultDesktopManager
{
}
