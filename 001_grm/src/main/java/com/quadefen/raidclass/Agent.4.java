package com.quadefen.raidclass;
import com.quadefen.raidclass.extSpec.cfgLogicalDrive;
import com.quadefen.raidclass.extSpec.cfgMap;
import com.quadefen.raidclass.extSpec.cfgPartition;
import com.quadefen.raidclass.extSpec.cmdLogicalDrive;
import com.quadefen.raidclass.extSpec.cmdLogicalVolume;
import com.quadefen.raidclass.extSpec.cmdMap;
import com.quadefen.raidclass.extSpec.cmdPartition;
import com.quadefen.raidclass.extSpec.rawDataManager;
import com.quadefen.raidclass.extSpec.rspGeneral;
import com.quadefen.raidclass.extSpec.rspParser;
import com.quadefen.raidclass.job.job;
import com.quadefen.raidclass.util.InputCdataStream;
import com.quadefen.raidclass.util.parsingAgent;
import java.io.ByteArrayInputStream;
import java.io.IOException;

public class Agent
{
    /**
     * get Partition from at a cfg map
     *
     * @param chl - channel.
     * @param scsiId - the scsi id of the map.
     * @param scsiLun - the target lun.
     * @param map - the out parameter, return the get map
     * @return int status code, 0 on success
     */
    synchronized int getPartitionAt(int chl, int scsiId, int scsiLun,
            cfgMap map, Device device, int startEntIdx, int desCnt)
    {
        byte[] b = new byte[12];
        job jb = new job();
        cmdMap cmd = new cmdMap(0, chl, scsiId,
                scsiLun, null, null, null, null, -1, -1, startEntIdx, desCnt);
        int rc = sendCmdAndWait(jb, cmd, b, b.length,
                1292, device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            rspParser rparser = new rspParser(out, cfgMap.pattern1, map);
            try {
                rparser.run();
                if (rparser.getRspStatus() < 0) {
                    rc = 2;
                } else {
                    rc = 0;
                }
            } catch (IOException e) {
                rc = 3;
            }

        }
        jb.setOutput(null);
        return rc;
    }

    synchronized int getHostIdList(cfgMap map, Device device, int chl, int seqNum, int idCnt, int startIdx) {
        byte[] b = new byte[20];
        job jb = new job();
        cmdMap cmd = new cmdMap(8, chl, seqNum, idCnt,
                startIdx);
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 640, device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            rspParser rparser = new rspParser(out, cfgMap.pattern111, map);
            try {
                rparser.run();
                if (rparser.getRspStatus() < 0) {
                    rc = 2;
                } else {
                    rc = 0;
                }
            } catch (IOException e) {
                rc = 3;
            }

        }
        jb.setOutput(null);
        return rc;
    }

    // new get host id list commands include get controller info
    synchronized int getHostIdList(cfgMap map, Device device, int chl, int seqNum, int idCnt, int startIdx, boolean ifcontroller) {
        byte[] b = new byte[20];
        job jb = new job();
        cmdMap cmd = new cmdMap(8, chl, seqNum, idCnt,
                startIdx, ifcontroller);
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 640, device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            rspParser rparser = new rspParser(out, cfgMap.pattern111, map);
            try {
                rparser.run();
                if (rparser.getRspStatus() < 0) {
                    rc = 2;
                } else {
                    rc = 0;
                }
            } catch (IOException e) {
                rc = 3;
            }

        }
        jb.setOutput(null);
        return rc;
    }

    /**
     * get the map entries starting at startEntIdx
     *
     * @param map - the out parameter, the parsed entries are put into it.
     * @return int status code, 0 on success
     */
    synchronized int getPartitionAt(cfgMap map, Device device, int startEntIdx, int desCnt)
    {
        byte[] b = new byte[12];
        job jb = new job();
        cmdMap cmd = new cmdMap(0, null, null,
                startEntIdx, desCnt);
        int rc = sendCmdAndWait(jb, cmd, b, b.length,
                780, device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            rspParser rparser = new rspParser(out, cfgMap.pattern11, map);
            try {
                rparser.run();
                if (rparser.getRspStatus() < 0) {
                    rc = 2;
                } else {
                    rc = 0;
                }
            } catch (IOException e) {
                rc = 3;
            }
        }
        jb.setOutput(null);
        return rc;
    }

    synchronized int getPartitionAt(int chl, int scsiId, int scsiLun,
            cfgMap map, Device device)
    {
        byte[] b = new byte[8];
        job jb = new job();
        cmdMap cmd = new cmdMap(0, chl, scsiId,
                scsiLun, null);
        int rc = sendCmdAndWait(jb, cmd, b, b.length,
                16, device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            rspParser rparser = new rspParser(out, cfgMap.pattern, map);
            try {
                rparser.run();
                if (rparser.getRspStatus() < 0) {
                    rc = 2;
                } else {
                    rc = 0;
                }
            } catch (IOException e) {
                rc = 3;
            }
        }
        jb.setOutput(null);
        return rc;
    }

    synchronized int setPartitionAt(Partition p, int chl, int scsiId,
            int scsiLun, Device device)
    {
        byte[] b = new byte[16];
        job jb = new job();
        cmdMap cmd = new cmdMap(1, chl, scsiId,
                scsiLun, p);
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 8,
                device);
        if (rc == 0) {
            try {
                byte[] out = jb.getOutput();
                rspGeneral rsp = new rspGeneral();
                parsingAgent parser = new parsingAgent(out, rspGeneral.pattern,
                        rsp);
                parser.run();
                if (rsp.getStatus() < 0) {
                    rc = 2;
                }
            } catch (IOException e) {
                rc = 3;
            }
        }
        return rc;
    }

    synchronized int setPartitionAt(byte[] wname, byte[] hid, int startEntIdx, int desCnt,
            Device device)
    {
        byte[] b = new byte[48];
        job jb = new job();
        cmdMap cmd = new cmdMap(1, wname, hid, startEntIdx, desCnt);
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 8,
                device);
        if (rc == 0) {
            try {
                byte[] out = jb.getOutput();
                rspGeneral rsp = new rspGeneral();
                parsingAgent parser = new parsingAgent(out, rspGeneral.pattern,
                        rsp);
                parser.run();
                if (rsp.getStatus() < 0) {
                    rc = 2;
                }
            } catch (IOException e) {
                rc = 3;
            }
        }
        return rc;
    }

    // overloaded version of setPartitionAt()
    synchronized int setPartitionAt(int startEntIdx, int desCnt,
            Device device) {
        byte[] b = new byte[12];
        job jb = new job();
        cmdMap cmd = new cmdMap(1, null, null, startEntIdx, desCnt);
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 8, device);
        if (rc == 0) {
            try {
                byte[] out = jb.getOutput();
                rspGeneral rsp = new rspGeneral();
                parsingAgent parser = new parsingAgent(out, rspGeneral.pattern, rsp);
                parser.run();
                if (rsp.getStatus() < 0) {
                    rc = 2;
                }
            } catch (IOException e) {
                rc = 3;
            }
        }
        return rc;
    }

    synchronized int setPartitionAt(Partition p, int chl, int scsiId,
            int scsiLun, Device device, byte[] gname, byte[] hostId,
            byte[] idMask, int filterType, int accessMode, int startEntIdx, int desCnt)
    {
        byte[] b = new byte[92];
        job jb = new job();
        cmdMap cmd = new cmdMap(1, chl, scsiId,
                scsiLun, p, gname, hostId, idMask, filterType, accessMode, startEntIdx, desCnt);
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 8, device);
        if (rc == 0) {
            try {
                byte[] out = jb.getOutput();
                rspGeneral rsp = new rspGeneral();
                parsingAgent parser = new parsingAgent(out, rspGeneral.pattern, rsp);
                parser.run();
                if (rsp.getStatus() < 0) {
                    rc = 2;
                }
            } catch (IOException e) {
                rc = 3;
            }
        }
        return rc;
    }

    /**
     * delete a map.
     *
     * @param chl - channel.
     * @param scsiId - the scsi id of the map.
     * @param scsiLun - the target lun.
     * @param map - the to be deleted map.
     * @return int status code, 0 on success
     */
    synchronized int deletePartitionAt(int chl, int scsiId, int scsiLun,
            cfgMap map, Device device)
    {
        byte[] b = new byte[8];
        job jb = new job();
        cmdMap cmd = new cmdMap(2, chl, scsiId,
                scsiLun, null);
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 16,
                device);
        if (rc == 0) {
            try {
                byte[] out = jb.getOutput();
                rspGeneral rsp = new rspGeneral();
                parsingAgent parser = new parsingAgent(out, rspGeneral.pattern,
                        rsp);
                parser.run();
                if (rsp.getStatus() < 0) {
                    rc = 2;

                }
            } catch (IOException e) {
                rc = 3;
            }
        }
        return rc;
    }

    // overloaded version of deletePartitionAt()
    synchronized int deletePartitionAt(int chl, int scsiId, int scsiLun,
            cfgMap map, Device device, int startEntIdx, int desCnt)
    {
        byte[] b = new byte[12];
        job jb = new job();
        cmdMap cmd = new cmdMap(1, chl, scsiId,
                scsiLun, null, startEntIdx, desCnt);
        int rc = sendCmdAndWait(jb, cmd, b, b.length,
                8, device);
        if (rc == 0) {
            try {
                byte[] out = jb.getOutput();
                rspGeneral rsp = new rspGeneral();
                parsingAgent parser = new parsingAgent(out, rspGeneral.pattern, rsp);
                parser.run();
                if (rsp.getStatus() < 0) {
                    rc = 2;
                }
            } catch (IOException e) {
                rc = 3;
            }
        }
        return rc;
    }

    /**
     * Reads the partitions of a logical drive and adds them to the
     * cfgPartition list.
     *
     * @return int status code, 0 on success
     */
    synchronized int getPartition(int logicalId, Device device)
    {
        cmdPartition cmd = new cmdPartition(0, logicalId);
        byte[] b = new byte[8];
        job jb = new job();
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 512,
                device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            rspGeneral rsp = new rspGeneral();
            parsingAgent parser = new parsingAgent(out, rspGeneral.pattern, rsp);
            if (rsp.getStatus() < 0) {
                rc = 2;
            } else {
                int count = out[8];
                byte sizeunit = out[10];
                if (count > 0)
                {
                    ByteArrayInputStream bs =
                            new ByteArrayInputStream(out, 12, out.length);
                    InputCdataStream ics = new InputCdataStream(bs);
                    byte[] name = new byte[8];
                    int i = 0;
                    cfgPartition cfg[] = new cfgPartition[count];
                    try {
                        for (i = 0; i < count; i++) {
                            cfg[i] = new cfgPartition();
                            if (cfg[i] != null)
                            {
                                cfg[i].setOffsetL(ics.readCLongL());
                                cfg[i].setSizeL(ics.readCLongL());
                                ics.read(name);
                                cfg[i].setName(name);
                                cfg[i].setsizeunit(sizeunit);
                            }
                        }
                        //carry to outside
                        cfgPartition.addToList(i, cfg);
                    }
                    catch (IOException e)
                    {
                        rc = 3;
                    }
                }
            }
        }
        return rc;
    }

    synchronized int getPartition(int logicalId, int identifier,
            Device device) {
        cmdPartition cmd = new cmdPartition(0, identifier,
                logicalId);
        byte[] b = new byte[12];
        job jb = new job();
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 512,
                device);

        if (rc == 0)
        {
            byte[] out = jb.getOutput();
            rspGeneral rsp = new rspGeneral();
            parsingAgent parser = new parsingAgent(out, rspGeneral.pattern, rsp);
            if (rsp.getStatus() < 0) {
                rc = 2;
            } else {
                int count = out[8];
                if (count > 0) {
                    ByteArrayInputStream bs = new ByteArrayInputStream(out,
                            16, out.length);
                    InputCdataStream ics = new InputCdataStream(bs);
                    int i = 0;
                    cfgPartition cfg[] = new cfgPartition[count];
                    try {
                        for (i = 0; i < count; i++) {
                            cfg[i] = new cfgPartition();
                            if (cfg[i] != null) {
                                cfg[i].setOffsetL(ics.readJLong());
                                cfg[i].setSizeL(ics.readJLong());
                            }
                        }
                        cfgPartition.addToList(i, cfg);
                    } catch (IOException e) {
                        rc = 3;
                    }
                }

            }
        }
        return rc;
    }

    /**
     * Checks whether a partition is mapped.
     *
     * @param logicalId the logical id
     * @param index the index of the partition within the logical id
     * @param isMap the 0th element of this array, returns whether the
     * partitions is a mapped partition(true) or not(false). Array using
     * approach here is to be consistent with other api method in this class.
     *
     * @return int rc, 0 on success, else error code
     */
    synchronized int isPartitionMapped(int logicalId, int index,
            Device device, boolean[] isMap) {
        cmdPartition cmd = new cmdPartition(0,
                index + 1, logicalId);
        byte[] b = new byte[12];
        job jb = new job();
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 0x20, device);
        if (rc == 0)
        {
            byte[] out = jb.getOutput();
            rspGeneral rsp = new rspGeneral();
            parsingAgent parser = new parsingAgent(out, rspGeneral.pattern, rsp);
            if (rsp.getStatus() < 0) {
                rc = 2;
            } else {
                if ((out[0xc] & 0x10) != 0) {
                    isMap[0] = true;
                } else {
                    isMap[0] = false;
                }
            }
        }
        System.out.println("rc "+String.valueOf(rc));
        return rc;
    }

    /*
     * Creates all partitions of the logicalId from the offsets and sizes kept
     * in the two arrays; each value is shifted left by 11 before it is sent.
     */
    synchronized int createPartition(long[] offsetArray, long[] sizeArray,
            int logicalId, Device device) {
        cmdPartition cmd = null;

        // newer firmware takes the command form with the extra size key
        if (device.getFwVersion().charAt(2) > '2') {
            cmd = new cmdPartition(1, 1, logicalId);
        } else {
            cmd = new cmdPartition(1, logicalId);
        }

        byte[] b = new byte[12 + 16 * offsetArray.length];
        int rc = 0;
        for (int i = 0; i < offsetArray.length; i++) {
            cmd.addPartition(offsetArray[i] << 11, sizeArray[i] << 11);
        }
        cmd.copyByteArray(b);
        job jb = new job();
        rc = sendCmdAndWait(jb, cmd, b, b.length, 8, device);
        return rc;
    }

    /**
     * The sendCreateLogicalVolume method sends a create logical volume command
     * and then reads the new logical volume into rawData.
     */
    synchronized int sendCreateLogicalVolume(int[] idArray, int flag,
            rawDataManager rawData, int cfgIndex, Device device) {
        int rc = 0;
        cmdLogicalVolume cmd = new cmdLogicalVolume(0,
                idArray.length, idArray, flag);
        int len = 12 + 4 * idArray.length;
        byte[] b = new byte[len];
        job jb = new job();
        rc = sendCmdAndWait(jb, cmd, b, b.length,
                12, device);
        if (rc == 0) {
            try {
                byte[] out = jb.getOutput();
                rspGeneral rsp = new rspGeneral();
                long newId = 0;
                parsingAgent agent = new parsingAgent(out,
                        rspGeneral.pattern, rsp);
                agent.run();
                if (rsp.getStatus() >= 0) {
                    newId = (((long) out[11]) & 0xff) << 24 | (((long) out[10]) & 0xff) << 16 | (((long) out[9]) & 0xff) << 8 | (((long) out[8]) & 0xff);
                    rc = sendGetLogicalVolumeAndWaitOn(jb, device, (int) newId, rawData, cfgIndex);

                } else {
                    rc = 4;
                }

            } catch (IOException e) {
                rc = 3;
            } catch (InterruptedException e) {
                rc = 3;
            }
        }
        return rc;
    }

    /**
     * The sendDeleteLogicalVolume method sends a command to delete a logical
     * volume.
     */
    synchronized int sendDeleteLogicalVolume(int logicalId,
            rawDataManager rawData, int index, Device device) {
        cmdLogicalVolume cmd = new cmdLogicalVolume(3,
                logicalId);
        byte[] b = new byte[8];
        job jb = new job();
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 8, device);
        if (rc == 0) {
            rawData.freeNode(5, index);
            // free the deleted node here for it is not sync on.
            rawData.decLogicalVolumeCount();
        }
        return rc;
    }

    /**
     * The sendCreateAndGetLogicalDrive method sends a command to create a
     * logical drive and then reads it into rawData.
     */
    synchronized int sendCreateAndGetLogicalDrive(byte[][] diskb,
            byte[][] sparediskb, int raidLevel, int capacity, short sflag,
            rawDataManager rawData, int index, Device device) {
        int flag = 0;
        int rc = 0;
        flag = sflag;
        cmdLogicalDrive cmd = new cmdLogicalDrive(raidLevel, flag, capacity << 11,
                diskb, sparediskb);
        int len = 20 + 4 * (diskb.length
                + (sparediskb != null ? sparediskb.length : 0));
        byte[] b = new byte[len];
        job jb = new job();
        rc = sendCmdAndWait(jb, cmd, b, b.length, 16,
                device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            try {
                rspGeneral rsp = new rspGeneral();
                parsingAgent agent = new parsingAgent(out,
                        rspGeneral.pattern, rsp);
                agent.run();
                if (rsp.getStatus() >= 0) {
                    long id = (out[8] & 0xff) | ((out[9] & 0xff) << 8) | ((out[10] & 0xff) << 16) | ((out[11] & 0xff) << 24);

                    rc = sendGetLogicalDriveAndWaitOn(jb, device, (int) id, rawData, index);
                    cfgLogicalDrive cfg = (cfgLogicalDrive) rawData.getRawData(4, index);
                    cfg.setRaidLevel(raidLevel);
                }

            } catch (IOException e) {
                rc = 3;
            } catch (InterruptedException e) {
                rc = 3;
            }
        } else {
            rc = 5;
        }
        jb.setOutput(null);
        return rc;
    }

    /**
     * The sendCreateAndGetLogicalDrive method sends a command to create a
     * logical drive and then reads it into rawData.
     */
    // overloaded version for specifying stripeIndex
    synchronized int sendCreateAndGetLogicalDrive(byte[][] diskb,
            byte[][] sparediskb, int raidLevel, int stripeIdx, int capacity, short sflag,
            rawDataManager rawData, int index, Device device) {
        int flag = 0;
        int rc = 0;
        flag = sflag;
        cmdLogicalDrive cmd = new cmdLogicalDrive(raidLevel, flag, capacity << 11,
                diskb, sparediskb, stripeIdx);
        int len = 20 + 4 * (diskb.length
                + (sparediskb != null ? sparediskb.length : 0));
        byte[] b = new byte[len];
        job jb = new job();
        rc = sendCmdAndWait(jb, cmd, b, b.length, 16,
                device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            try {
                rspGeneral rsp = new rspGeneral();
                parsingAgent agent = new parsingAgent(out,
                        rspGeneral.pattern, rsp);
                agent.run();
                if (rsp.getStatus() >= 0) {
                    long id = (out[8] & 0xff) | ((out[9] & 0xff) << 8) | ((out[10] & 0xff) << 16) | ((out[11] & 0xff) << 24);
                    rc = sendGetLogicalDriveAndWaitOn(jb, device, (int) id,
                            rawData, index);
                }

            } catch (IOException e) {
                rc = 3;
            } catch (InterruptedException e) {
                rc = 3;
            }
        } else {
            rc = 5;
        }
        jb.setOutput(null);
        return rc;
    }

    synchronized int sendSetLogicalDrive(int logicalId, int which,
            rawDataManager rawData, int cfgIndex, Device device)
    {
        int mode = (which << 7);
        int rc = 0;
        cmdLogicalDrive cmd = new cmdLogicalDrive(logicalId, mode);
        byte[] b = new byte[24];
        job jb = new job();
        rc = sendCmdAndWait(jb, cmd, b, b.length, 8,
                device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            try {
                rspGeneral rsp = new rspGeneral();
                parsingAgent agent = new parsingAgent(out,
                        rspGeneral.pattern, rsp);
                agent.run();
                if (rsp.getStatus() >= 0) {
                    rc = sendGetLogicalDriveAndWaitOn(jb, device, logicalId,
                            rawData, cfgIndex);
                } else {
                    rc = 2;
                }

            } catch (IOException e) {
                rc = 3;
            } catch (InterruptedException e) {
                rc = 3;
            }
        } else {
            rc = 5;
        }
        jb.setOutput(null);
        return rc;
    }

    synchronized int sendSetLogicalDriveName(int logicalId, byte[] namebuf,
            rawDataManager rawData, int cfgIndex, Device device) {
        int rc = 0;
        cmdLogicalDrive cmd = new cmdLogicalDrive(logicalId, namebuf);

        byte[] b = new byte[24 + namebuf.length];
        job jb = new job();
        rc = sendCmdAndWait(jb, cmd, b, b.length, 8,
                device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            try {
                rspGeneral rsp = new rspGeneral();
                parsingAgent agent = new parsingAgent(out,
                        rspGeneral.pattern, rsp);
                agent.run();
                if (rsp.getStatus() >= 0) {
                    rc = sendGetLogicalDriveAndWaitOn(jb, device, logicalId,
                            rawData, cfgIndex);
                } else {
                    rc = 2;
                }

            } catch (IOException e) {
                rc = 3;
            } catch (InterruptedException e) {
                rc = 3;
            }
        } else {
            rc = 5;
        }
        jb.setOutput(null);
        return rc;
    }

    // overloaded version using a byte argument instead of an int argument
    synchronized int sendSetLogicalDrive(int logicalId, byte ldOpMode,
            rawDataManager rawData, int cfgIndex, Device device) {
        int rc = 0;
        cmdLogicalDrive cmd = new cmdLogicalDrive(logicalId, ldOpMode);

        byte[] b = new byte[24];
        job jb = new job();
        rc = sendCmdAndWait(jb, cmd, b, b.length, 8,
                device);
        if (rc == 0) {
            byte[] out = jb.getOutput();
            try {
                rspGeneral rsp = new rspGeneral();
                parsingAgent agent = new parsingAgent(out,
                        rspGeneral.pattern, rsp);
                agent.run();
                if (rsp.getStatus() >= 0) {
                    rc = sendGetLogicalDriveAndWaitOn(jb, device, logicalId,
                            rawData, cfgIndex);
                } else {
                    rc = 2;
                }

            } catch (IOException e) {
                rc = 3;
            } catch (InterruptedException e) {
                rc = 3;
            }
        } else {
            rc = 5;
        }
        jb.setOutput(null);
        return rc;
    }

    synchronized int sendDeleteLogicalDrive(int logicalId,
            rawDataManager rawData, int index, Device device)
    {
        cmdLogicalDrive cmd = new cmdLogicalDrive(3,
                logicalId, null);
        byte[] b = new byte[8];

        job jb = new job();
        int rc = sendCmdAndWait(jb, cmd, b, b.length, 8,
                device);
        if (rc == 0)
        {
            rawData.freeNode(4, index);
            rawData.decLogicalDriveCount();
        }
        return rc;
    }
}
