package grem;

/******************************************************************************
* EWInit does at GREM's start what grm.Guirm and grm.GrmInit do at GRM's:
* it makes the first connection to an agent, through EWHost.addConnection().
* Standalone (or applet with PrimaryInServer=no) this asks the ip and port
* with the search dialog; an applet with PrimaryInServer=yes connects to the
* agent of its own web server.
******************************************************************************/
public class EWInit
{
	EWFrame ef;

	public EWInit(EWFrame frame)
	{
		try
		{
			ef = frame;
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		ef.eh.addConnection();
	}
}
