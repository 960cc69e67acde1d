package grm;

//***********************SUMMARY******************************************************
//Content : Draws the tree of SesManDevPanel (the SES management device and its
//          devices) the same way as GrmTreeCellRenderer draws the IIC bus tree.
//***********************************************************************************/
public class SesManDevTreeCellRenderer extends GrmTreeCellRenderer
{
}
