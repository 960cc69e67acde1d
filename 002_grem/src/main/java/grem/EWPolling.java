/*
 * Polls one controller's event log on a background thread and routes new events to the event
 * display reached through the shared EWCtlr. When the host is connected, construction opens the
 * log for slot index, loads that slot's past events into its evtLog and starts the thread. The
 * thread repeats updateEvt until stop clears alive, and stop then waits for the thread to end.
 */
package grem;

import java.util.Vector;

public class EWPolling implements Runnable {
    EWCtlr ec;
    Thread ewpThread=null;
    /**
     * Slot in the parallel arrays of ec (ctlr, log, evtLog, ctlrNo, hasNewEvent) that this poller
     * serves.
     */
    int index;
    boolean alive=true;

  EWPolling(EWCtlr controller,int ctlrIndex) {
      try{
        ec = controller;
        index=ctlrIndex;
        jbInit();
         }

      catch (Exception e) {
          e.printStackTrace();
      }

  }

  private void jbInit() throws Exception {

      // Without a host connection, nothing is loaded and no thread is started.
      if(ec.isHostConnect()){
      ec.log[index] = ec.ctlr[index].getEventlog();
      getPastEvent();
      start();
      }
  }

  public void start(){

    try{
     // Prevents a second thread from starting while one is already referenced.
     if(ewpThread==null){
     ewpThread=new Thread(this);
     ewpThread.start();
     }
     }catch(Exception e){
      e.printStackTrace();
    }

    }

  public void run(){
  try{
      while (alive){
        updateEvt();
           }
       }catch(Exception e){
     e.printStackTrace();
    }
  }

  private void updateEvt() {

      ec.evtLog[index].evtVect = ec.log[index].readEvent();

      // When this controller is the one displayed, only its own evtLog is refreshed; otherwise the
      // multi-controller list is rebuilt if it is in selVect, and hasNewEvent is set, always when
      // another controller is displayed and only when it is unselected if displayCtlrNo is -1.
      if(!ec.evtLog[index].evtVect.isEmpty()){
           if(ec.eh.ef.displayCtlrNo==-1){
               if(!ec.eh.ef.isCtlrSelected(ec.ctlrNo[index]))
                 ec.hasNewEvent[index]=true;
               int len=ec.eh.ef.selLength;
               int[] vect = ec.eh.ef.selVect;
               for(int i=0; i<len; i++){
               if(vect[i]==ec.ctlrNo[index]){
               ec.eh.multiCtlrEvtList(vect, len);
               break;}
               }
          }
          else if (ec.ctlrNo[index] != ec.eh.ef.displayCtlrNo) {
               int len=ec.eh.ef.selLength;
               int[] vect = ec.eh.ef.selVect;
               for(int i=0; i<len; i++){
               if(vect[i]==ec.ctlrNo[index]){
               ec.eh.multiCtlrEvtList(vect, len);
               break;}
               }
               ec.hasNewEvent[index]=true;
               }
          else{
              System.out.println(new StringBuffer("single select Controller_").append(ec.ctlrNo[index]).append(" event update!"));
              ec.evtLog[index].updateData();
              }
            ec.eh.ef.ctlrTree.repaint();
      }
    }

    /**
     * Must follow start, because ewpThread is dereferenced; the caller blocks, sleeping 100 ms per
     * check, since Thread.sleep is static and pauses the calling thread.
     */
    public void stop(){
     alive=false;
     ewpThread.interrupt();
    while(ewpThread.isAlive()){
    try{ewpThread.sleep(100);}
     catch(Exception ex){
         ex.printStackTrace();
     }
     }
     // Clearing the reference lets a later start call create a new thread.
     ewpThread=null;

}

   private void getPastEvent(){
       Vector vect= new Vector();
       int event_number=20;
       // One-element array through which getFirstEventIndex returns the first event index.
       int[] first_delta_idx =new int[1];
       int err_code;
       int first_old_event_number = ec.ctlr[index].
                                    getFirstOldAgentEventIndex();
       err_code = ec.ctlr[index].
           getFirstEventIndex(first_delta_idx);
       // Past events are read only when err_code is 0.
       if (err_code == 0) {
           int ctlr_event_index = first_delta_idx[0];
           // read past events in chunks of at most 20
           do {
               // With a first index of 5 and a first old index of 48, the loop reads 20 from 5, 20
               // from 25 and 3 from 45, then stops at 48; the do-while always makes at least one
               // getEvent call, with a count of 0 or less when the start is not below the first
               // old index.
               event_number = first_old_event_number -
                              ctlr_event_index;
               event_number = (event_number < 20) ? event_number :
                              20;
               err_code = ec.ctlr[index].
                          getEvent(ctlr_event_index
                                   , event_number, ec.evtLog[index].pastEvtVect);
               ctlr_event_index +=
                   event_number;
           }
           while (first_old_event_number > ctlr_event_index);
           ec.evtLog[index].updateData();
    }
   }

}
