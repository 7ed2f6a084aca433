#!/usr/bin/env python3
"""Stand-in for the scheduler web service (SchdulerDayView.asmx) that the day view screens call.

The real service can't be had here. This answers its two methods from a JSON data file:
  python3 stubs/scheduler.py [port] [data file]     (default 8080 and stubs/visits.json; 127.0.0.1 only)
POST SchdulerDayView.asmx/GetSchedulerDayViewProducts  {"employeeId": MIO id, "dateTime": "M/d/yyyy"}
POST SchdulerDayView.asmx/GetSchedulerDayViewZSM       {"employeeId": manager id, "dateTime": "M/d/yyyy"}
Each answers {"d": "<the day's visits as a JSON array, in a string>"}, or {"d": "noplans"}.
"""
import json
import sys
from datetime import datetime
from http.server import BaseHTTPRequestHandler, HTTPServer
from pathlib import Path

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
DATA = Path(sys.argv[2]) if len(sys.argv) > 2 else Path(__file__).with_name("visits.json")
SHARED = ["DocCode", "DoctorName", "DoctorID", "Speciality", "Class", "startdate", "enddate", "IsExecuted", "MioDescription"]


def day(text):
    return datetime.strptime(text.strip(), "%m/%d/%Y").date()


def mio_row(visit, mio):
    return dict({key: visit[key] for key in SHARED}, plannerID=visit["plannerID"], ProducIds=visit["ProducIds"])


def zsm_row(visit, mio):
    return dict({key: visit[key] for key in SHARED}, MioPlannerID=visit["plannerID"],
                ZsmPlannerID=visit["ZsmPlannerID"], MioId=mio["MioId"], MioName=mio["MioName"])


class Scheduler(BaseHTTPRequestHandler):
    def do_POST(self):
        method = self.path.rsplit("/", 1)[-1]
        try:
            request = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))))
            employee, date = str(request["employeeId"]), day(request["dateTime"])
        except (ValueError, KeyError, TypeError) as e:
            return self.send_error(400, "not a JSON request with employeeId and dateTime: %s" % e)
        data = json.loads(DATA.read_text())
        mios = {mio["MioId"]: mio for mio in data["mios"]}
        if method == "GetSchedulerDayViewProducts":
            wanted, row = {employee} & mios.keys(), mio_row
        elif method == "GetSchedulerDayViewZSM":
            wanted, row = {mio["MioId"] for mio in data["mios"] if mio["ZsmId"] == employee}, zsm_row
        else:
            return self.send_error(404, "no method " + method)
        rows = [row(v, mios[v["MioId"]]) for v in data["visits"] if v["MioId"] in wanted and day(v["date"]) == date]
        body = json.dumps({"d": json.dumps(rows) if rows else "noplans"}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    print("scheduler stand-in on http://127.0.0.1:%d/ with %s" % (PORT, DATA), flush=True)
    HTTPServer(("127.0.0.1", PORT), Scheduler).serve_forever()
