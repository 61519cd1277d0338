#!/usr/bin/env python3
"""Stand-in for the survey/feedback server the app posts to (it can't be had here).

A small JSON-RPC 2.0 server on loopback. Method send_improvement_suggestions stores the
"improvement_data" it receives (in memory, and as JSON lines in --store when given) and answers
with the stored suggestion and how many it now holds.

    python3 stubs/server/survey_server.py --port 8929 [--store suggestions.jsonl]

With --port 0 it picks a free port. It prints "listening on http://127.0.0.1:PORT" when ready.
"""
import argparse
import json
from http.server import BaseHTTPRequestHandler, HTTPServer

stored = []


def call(method, params, store):
    if method != "send_improvement_suggestions":
        raise LookupError("method not found: %s" % method)
    data = params.get("improvement_data") if isinstance(params, dict) else None
    if not isinstance(data, dict):
        raise ValueError("params.improvement_data must be an object")
    stored.append(data)
    if store:
        with open(store, "a") as f:
            f.write(json.dumps(data) + "\n")
    return {"stored": data, "count": len(stored)}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        req_id = None
        try:
            req = json.loads(body)
            req_id = req.get("id")
            reply = {"jsonrpc": "2.0", "id": req_id,
                     "result": call(req.get("method"), req.get("params"), self.server.store)}
        except LookupError as e:
            reply = {"jsonrpc": "2.0", "id": req_id, "error": {"code": -32601, "message": str(e)}}
        except (ValueError, AttributeError) as e:
            reply = {"jsonrpc": "2.0", "id": req_id, "error": {"code": -32602, "message": str(e)}}
        out = json.dumps(reply).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)

    def log_message(self, fmt, *args):
        pass


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=8929)
    ap.add_argument("--store")
    args = ap.parse_args()
    server = HTTPServer(("127.0.0.1", args.port), Handler)
    server.store = args.store
    print("listening on http://127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
